/*
 * Holds the sign-in detail data: the current count, the gap to the next level, a seconds
 * countdown, reward packets, tasks, rule lines and sign status. Every property has a default, so
 * the no-argument form gives zeros, false, empty strings and empty lists. Only Packet is
 * Parcelable; the outer class and Task are not.
 */
package com.xz.fksj.bean.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * rule is the only mutable list. The other lists are read-only, and remainSeconds is a Long.
 */
data class RespLivelySignDetailBean(
    val currentLivelyNum: Int = 0,
    val nextLivelyNumDiff: Int = 0,
    /**
     *  "lastRewardMoney":"4.32",
     *                 "livelyNum":30,
     *                 "maxMoney":0,
     *                 "minMoney":0,
     *                 "moneyHasRand":true,
     *                 "packetNo":1,
     *                 "rewardDesc":"4.32-15.00元",
     *                 "rewardDescHeightLight":"4.32-15.00元",
     *                 "status":3,
     *                 "subTitle":"4.32-15.00元",
     *                 "desc":"再打开10次明日可赢更多现金",
     *                 "money":"4.32-15.00",
     *                 "rewardToDesc":"",
     *                 "title":"可提现金",
     *                 "uint":"元"
     */
    val packetList: List<Packet> = emptyList(),
    val remainSeconds: Long = 0,
    val rule: MutableList<String> = arrayListOf(),
    val taskList: List<Task> = emptyList(),
    val titleImg: String = "",
    val todayIsSigned: Boolean = false,
    val signType: Int = 0,
    val todaySignLivelyNum: Int = 0
) {


    /**
     * Parcelize generates the Parcel code from the fifteen constructor properties. Money amounts
     * are strings, except maxMoney and minMoney, which are doubles.
     */
    @Parcelize
    data class Packet(
        val lastRewardMoney: String = "",
        val livelyNum: Int = 0,
        val maxMoney: Double = 0.0,
        val minMoney: Double = 0.0,
        val moneyHasRand: Boolean = false,
        val packetNo: Int = 0,
        val rewardDesc: String = "",
        val rewardDescHeightLight: String = "",
        val status: Int = 0,
        val subTitle: String = "",
        val desc: String = "",
        val money: String = "",
        val rewardToDesc: String = "",
        val title: String = "",
        val uint: String = ""
    ) : Parcelable


    /**
     * Task is not Parcelable. Its generated equals compares all nine properties.
     */
    data class Task(
        val baseReward: Int = 0,
        val baseTimes: Int = 0,
        val btn: String = "",
        val currentTimes: Int = 0,
        val desc: String = "",
        val status: Int = 0,
        val todayIsOver: Boolean = false,
        val type: Int = 0,
        val hasPiggyBank: Boolean = false
    )

}
