/*
 * Immutable data classes model a ranking home screen: apps, rules with dated rank lists, tabs, a
 * popup and the user's own entry. Every property has a default, so a no-argument instance holds
 * empty strings, empty lists and zeros, except myEarnValue, which defaults to "0".
 */
package com.xz.fksj.bean.response

data class CPLRankHomeIndexData(
    val appData: List<AppData> = listOf(),
    val ruleText: String = "",
    val rules: List<Rule> = listOf(),
    val tabInfo: List<TabInfo> = listOf(),
    val title: String = "",
    val popInfo: PopInfo = PopInfo(),
    val userData: UserData = UserData()
) {
    /**
     * Money-like values such as myEarnValue are kept as strings, not numbers.
     */
    data class UserData(
        val avatar: String = "",
        val myEarnValue: String = "0"
    )

    data class PopInfo(
        val tips: String = "",
        val rewardMoney: String = ""
    )

    data class AppData(
        val appDesc: String = "",
        val appIcon: String = "",
        val appName: String = "",
        val appStage: Int = 0,
        val isPlaying: Int = 0,
        val itemId: Int = 0,
        val subStatus: Int = 0,
        val taskId: Int = 0
    )

    /**
     * clickIndex and hideType are the only var properties, so they can change after construction;
     * as constructor properties they count in equals and hashCode.
     */
    data class Rule(
        val dateTab: List<DateTab> = ArrayList(),
        val id: Int = 0,
        val inTheList: Int = 0,
        val inTheListText: String = "",
        val rankNum: Int = 0,
        val rewardMoney: String = "",
        val rewardNum: Int = 0,
        val ruleText: String = "",
        val ruleTextHighLight: String = "",
        val ruleType: Int = 0,
        val targetValue: String = "",
        val title: String = "",
        val remainderText: String = "",
        var clickIndex: Int = 0,
        var hideType: Int = 0,
    ) {
        /**
         * Dates stay plain strings; nothing here parses or orders them.
         */
        data class DateTab(
            val list: List<RankList> = ArrayList(),
            val endDate: String = "",
            val ruleType: Int = 0,
            val startDate: String = "",
            val title: String = ""
        ) {
            /**
             * Entries nest two levels down, reached through Rule.dateTab[i].list.
             */
            data class RankList(
                val created: String = "",
                val earnValue: String = "",
                val isMe: Int = 0,
                val nickname: String = "",
                val ruleId: Int = 0,
                val userId: Int = 0
            )
        }
    }

    data class TabInfo(
        val id: Int = 0,
        val rewardMoney: String = "",
        val ruleType: Int = 0,
        val tabTitle: String = ""
    )
}
