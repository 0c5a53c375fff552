/*
 * Holds one response payload as immutable values: the outer class carries prices, flags, timing
 * and counts as plain strings and ints, plus NoticeBar and InviteSon lists, one Step of text
 * pieces and a ShareDataBean. Every property has a default, so each class can be built with no
 * arguments, and any field left unset keeps an empty string, zero, empty list or default nested
 * object.
 */
package com.xz.fksj.bean.response

import com.xz.fksj.bean.utils.ShareDataBean

/**
 * Flags such as isExpire and isInviteSuccess are Ints, not Booleans, so callers compare them to
 * numbers; nothing here limits their range.
 */
data class InviteDoubleGetTaskRewardDetailResponseBean(
    val finalUserPrice: String = "",
    val isExpire: Int = 0,
    val isInviteSuccess: Int = 0,
    val leftTime: Int = 0,
    val multiInviteUser: String = "",
    val multiMinutes: Int = 0,
    val multiNeedPeople: Int = 0,
    val multiTimes: String = "",
    val noticeBar: List<NoticeBar> = listOf(),
    val rewardToDesc: String = "",
    val rewardToIsAuth: Int = 0,
    val rules: List<String> = listOf(),
    val step: Step = Step(),
    val title: String = "",
    val userPrice: String = "",
    val inviteSonList: List<InviteSon> = listOf(),
    val inviteCode: String = "",
    val cardDesc: String = "",
    val share: ShareDataBean = ShareDataBean()
){
    data class NoticeBar(
        val badge: String="",
        val badgeType: Int=0,
        val defaultMultiTimes: Int=0,
        val subTitle: String="",
        val subTitleExtra: String="",
        val totalMoney: String="",
        val userAvatar: String="",
        val userNickname: String=""
    )

    data class Step(
        val stepOne: String="",
        val stepOneHighlight: String="",
        val stepTwoLeft: String="",
        val stepTwoLeftHighlight: String="",
        val stepTwoMoney: String="",
        val stepTwoRight: String="",
        val stepTwoRightHighlight: String="",
        val stepTwoTitle: String="",
        val stepTwoHighlightArray: List<String> = listOf(),
        val stepTwo: String="",
    )

    /**
     * Data class equality compares all five fields, so two sons with identical text and isAuthed
     * values count as equal.
     */
    data class InviteSon(
        val avatar: String="",
        val nickName: String="",
        val isAuthed: Int=0,
        val statusDesc: String="",
        val btnDesc: String="",
    )
}
