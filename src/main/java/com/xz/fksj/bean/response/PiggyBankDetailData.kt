/*
 * Holds one page of piggy-bank detail: paging state, bill entries and a source list, with every
 * field defaulted so missing values become 0, false, empty strings or empty lists.
 */
package com.xz.fksj.bean.response

data class PiggyBankDetailData(val currentPage:Int = 0,
                               val isEnd:Boolean = false,
                               val level:Int = 0,
                               val list:List<BillDetail> = listOf(),
                               val money:String = "",
                               val rate:Int = 0,
                               val sourceList:List<SourceData> = listOf()) {

    /**
     * Each bill entry keeps its date, time and amounts as strings, so any formatting or arithmetic
     * is left to the caller.
     */
    data class BillDetail(val date:String = "",
                          val icon:String = "",
                          val remarks:String = "",
                          val rewardInfo:String = "",
                          val rewardMoney:String = "",
                          val time:String = "",
                          val wentTo:Int = 0)
}
