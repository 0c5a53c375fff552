/*
 * Holds the parsed reward-card main-screen data: a list of cards, each with a rule, rule details
 * and draw texts, plus reward history, rule and step text, invite and reward info, and next-cycle
 * info. Every constructor parameter has a default, so each class can be built with no arguments.
 * RuleDetail, MoreDetail and DrawDataBean are Parcelable through Parcelize, so they can go into a
 * Bundle. MoreDetail also implements LiveEvent.
 */
package com.xz.fksj.bean.response

import android.os.Parcelable
import com.jeremyliao.liveeventbus.core.LiveEvent
import kotlinx.parcelize.Parcelize

data class RewardCardMainResponseBean(
    val cardList: List<Card> = listOf(),
    val currentCardId: Int = 0,// 卡片id
    val status: Int = 0,
    val rewardTo: Int = 0,
    val cycleTitle: String = "",
    val rewardHis: List<RewardHi> = listOf(),
    val rules: List<String> = listOf(),
    val stepList: List<String> = listOf(),
    val inviteInfo: GetRewardCardMoneyResponse.InviteInfo = GetRewardCardMoneyResponse.InviteInfo(),
    val rewardInfo: RewardInfo = RewardInfo(),
    val nextCycle: HasFinishBean = HasFinishBean(),
    val totalFinished: Int = 0,
    val rewardMoney: Int = 0
) {
    data class Card(
        val cardIcon: String = "",
        val cardId: Int = 0,
        val cardName: String = "",
        val cardPic: String = "",
        val cardType: Int = 0,
        var isCurrent:Boolean=false, //自己标记为当前卡片
        val nextCardId: Int = 0,
        val rule: Rule = Rule(),
        val ruleDetail: List<RuleDetail> = listOf(),
        val status: Int = 0
    ) {
        data class Rule(
            val ruleButton: String = "",
            val rulePopup: String = "",
            val isNewUser:Int=0,
            val rulePopupHighLight: List<String> = listOf(),
            val ruleStrategy: String = "",
            val ruleStrategyHighLight: String = "",
            val ruleTip: String = ""
        )

        /**
         * Parcelize needs every property type to be parcelable, which is why MoreDetail and
         * DrawDataBean are also annotated. Note that target here is a Double, while
         * MoreDetail.target is an Int.
         */
        @Parcelize
        data class RuleDetail(
            val exception: String = "",
            val ruleButton: String = "",
            val ruleDesc: String = "",
            val ruleDescHighLights: List<String> = listOf(),
            val ruleDetail: MoreDetail = MoreDetail(),
            val ruleId: Int = 0,
            val ruleTitle: String = "",
            val ruleTitleHighLight: String = "",
            val ruleType: Int = 0,
            val target: Double = 0.0,
            val drawData: DrawDataBean = DrawDataBean()
        ) : Parcelable {

            /**
             * Being both Parcelable and a LiveEvent, this type can be passed in a Bundle or posted
             * through LiveEventBus.
             */
            @Parcelize
            data class MoreDetail(
                val failButton: String = "",
                val failDesc: String = "",
                val failMessage: String = "",
                val failTitle: String = "",
                val highLight: String = "",
                val progress: String = "",
                val target: Int = 0,
                val rate: Int = 0,
                val timeLeft: Long = 0,
                val value: Int = 0
            ) : Parcelable,LiveEvent
        }

        /**
         * Declared inside Card but used as the type of RuleDetail.drawData.
         */
        @Parcelize
        data class DrawDataBean(
            val tip: String = "",
            val title: String = "",
            val subTitle: String = "",
            val btnDesc: String = ""
        ) : Parcelable
    }

    data class RewardHi(
        val avatar: String = "",
        val message: String = ""
    )

    data class RewardInfo(
        val receiveInfo: String = "",
        val rewardToName: String = ""
    )

    /**
     * Type of the top-level nextCycle field. Its stepList is separate from the top-level stepList.
     */
    data class HasFinishBean(
        val nextCycle: String = "",
        val nextCycleDate: String = "",
        val nextCycleDateTime: String = "",
        val nextCycleRemind: String = "",
        val remind: String = "",
        val stepList: List<String> = listOf()
    )
}
