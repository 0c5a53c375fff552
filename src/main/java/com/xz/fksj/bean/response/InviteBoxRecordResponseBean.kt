/*
 * Holds one page of invite box records plus the opened and waiting money amounts, each field
 * defaulting to empty or zero.
 */
package com.xz.fksj.bean.response

data class InviteBoxRecordResponseBean(
    //是否最后一页
    val isEnd:Boolean=false,
    val list:List<ItemBean> = listOf(),
    //已开启
    val openedMoney:String="",
    //当前页码
    val currentPage:Int=0,
    val uint:String="",
    //待开启
    val waitMoney:String="",
){
    /**
     * One row of the record list, and each of its fields also has an empty or zero default.
     */
    data class ItemBean(
    val button:String="",
    val iconUrl:String="",
    val receiveTime:String="",
    val rewardMethod:Int=0,
    val status:Int=0,
    val statusTxt:String="",
    val subTitle:String="",
    val taskType:String="",
    val tip:String="",
    val title:String="",
    val highLight:String="",
    )
}
