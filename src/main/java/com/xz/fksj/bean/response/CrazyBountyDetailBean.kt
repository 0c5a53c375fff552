/*
 * Data-only response model for a bounty detail screen: one outer class groups task, red-packet,
 * bill, header, guide and user sections, each a nested data class. It extends
 * ResponseExtendDataClass. Most properties have defaults, so a missing field becomes an empty
 * list, zero or an empty string rather than null.
 */
package com.xz.fksj.bean.response

import com.xz.corelibrary.core.net.ResponseExtendDataClass

/**
 * userId defaults to 0, and every section defaults to an empty instance.
 */
data class CrazyBountyDetailBean(
    val keepTask: KeepTask = KeepTask(),
    val redPacket: RedPacket = RedPacket(),
    val redPacketBill: List<RedPacketBill> = listOf(),
    val top: Top = Top(),
    val tryplayInstruction: CpaTaskGuideDesc = CpaTaskGuideDesc(),
    val guide: List<Guide> = listOf(),
    val userId: Int = 0,
) : ResponseExtendDataClass() {
    data class KeepTask(
        val list: List<BountyTask> = arrayListOf(),
        val subtitle: String = "",
        val tip: String = "",
        val title: String = ""
    ) {
        /**
         * Ten properties, fragmentId through rewardName, have no defaults, so Kotlin code building
         * a BountyTask must pass them all. fragmentStatus is a var, so a holder can change it in
         * place without a copy.
         */
        data class BountyTask(
            val advertTypeId: Int = 0,
            val app: App = App(),
            val appId: Int = 0,
            val isForce: Int = 0,
            val itemId: Int = 0,
            val playTime: Int = 0,
            var fragmentStatus: Int = 0,
            val subStatus: Int = 0,
            val taskId: Int = 0,
            val taskTypeId: Int = 0,
            val stage: String = "",
            val fragmentId: Int,
            val targetVideoNo: Int,
            val currentVideoNo: Int,
            val toast: String,
            val videoType: Int,
            val position: Int,
            val targetVoiceNo: Int,
            val currentVoiceNo: Int,
            val token: String,
            val rewardName: String
        ) {
            /**
             * downloadUrl is the only var here, so it can be reassigned on a shared App instance.
             */
            data class App(
                val appId: Int = 0,
                val appName: String = "",
                val iconUrl: String = "",
                val packageName: String = "",
                val packageSize: String = "",
                val subtitle: String = "",
                var downloadUrl: String = "",
                val downloadMethod: Int = 0
            )
        }
    }

    /**
     * These video counters apply to the whole section, apart from each packet's own hadNum and
     * target.
     */
    data class RedPacket(
        val list: List<BountyPacket> = listOf(),
        val subtitle: String = "",
        val title: String = "",
        val targetVideoNo: Int = 0,
        val currentVideoNo: Int = 0
    ) {
        /**
         * money is kept as a String, not a number, and isNeedVideo defaults to false.
         */
        data class BountyPacket(
            val id: Int = 0,
            val status: Int = 0,
            val hadNum: Int = 0,
            val money: String = "",
            val target: Int = 0,
            val tip: String = "",
            val unit: String = "",
            val isNeedVideo: Boolean = false
        )

    }

    data class RedPacketBill(
        val title: String = "",
        val avatar: String = "",
        val money: String = "",
        val nickName: String = "",
        val rewardType: Int = 0,
        val time: String = "",
        val rewardTypeDesc: String = ""
    )

    /**
     * subtitle and tip are lists of strings, while title and moneyRange are single strings.
     */
    data class Top(
        val subtitle: List<String> = listOf(),
        val tip: List<String> = listOf(),
        val title: String = "",
        val moneyRange: String = ""
    )

    data class CpaTaskGuideDesc(val oneTitle: String = "", val oneSubtitle: String = "", val twoTitle: String = "")
    /**
     * rewardMethods holds Int codes and defaults to an empty list.
     */
    data class Guide(val highLight: String = "", val rewardMethods: List<Int> = listOf(), val subTitle: String = "", val title: String = "")
}
