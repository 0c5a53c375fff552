/*
 * Models one page of a piggy-bank reward list: the entries, text about the user's own standing and
 * paging flags, all defaulting to empty or zero.
 */
package com.xz.fksj.bean.response

data class PiggyBankRewardListData(val list:List<RewardListData> = listOf(),
                                   val mineInfo:String = "",
                                   val mineInfoHeightLight:String = "",
                                   val isEnd:Boolean = false,
                                   val currentPage:Int = 0) {

    /**
     * Level and money are strings here, so they need parsing before any numeric comparison.
     */
    data class RewardListData(val avatar:String = "",
                              val baseMoney:String = "",
                              val level:String = "",
                              val nickName:String = "",
                              val rewardInfo:String = "",
                              val rewardMoney:String = "")
}
