/*
 * Response data for the new-user red packet detail page. Money amounts arrive as preformatted
 * strings, and guide steps each carry a list of people. Every field has a default, so a missing
 * field gives an empty list, "0.00", zero or false instead of null.
 */
package com.xz.fksj.bean.response

/**
 * 新人红包明细页
 *
 * [nowMoney] 当前可提现红包
 * [targetRewardMoney] 提现目标
 * [rule] 活动玩法说明
 * [marquee] 跑马灯
 * [isNew129User] true新用户，false老用户
 * [leftTime] 红包失效/结束活动剩余时间
 */
data class ActivityRedPacketDetailBean(
    val guide: List<Guide> = listOf(),
    val marquee: List<Marquee> = listOf(),
    val nowMoney: String = "0.00",
    val targetRewardMoney: String = "0.00",
    val rule: List<String> = listOf(),
    val rewardTo: Int = 0,
    val isNew129User: Boolean = false,
    val leftTime: Long = 0,
) {
    /**
     * money here is an Int while the other amounts are Strings; list is mutable, so callers can
     * change it in place.
     */
    data class Guide(
        val btn: String = "",
        val link: String = "",
        val list: MutableList<Person> = mutableListOf(),
        val money: Int = 0,
        val nowMoneyText: String = "",
        val pop: String = "",
        val receiveText: String = "",
        val subTitle: String = "",
        val title: String = "",
    ) {
        /**
         * isCurrentUser marks the viewing user's own entry in a guide's list.
         */
        data class Person(
            val name: String = "",
            val avatar: String = "",
            val money: String = "",
            val isCurrentUser: Boolean = false,
        )
    }

    data class Marquee(
        val avatar: String = "",
        val message: String = "",
    )
}
