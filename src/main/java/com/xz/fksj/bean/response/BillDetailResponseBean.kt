/*
 * Models one page of bill details: page number, end-of-list flag, entries, sources and reward
 * totals, with all amounts kept as strings. Every property has a default, so each class can be
 * built with no arguments.
 */
package com.xz.fksj.bean.response

import com.xz.fksj.bean.response.BillDetailResponseBean.BillDetailList
import com.xz.fksj.bean.response.BillDetailResponseBean.JumpInfoBean

data class BillDetailResponseBean(
    val currentPage: Int = 0,
    val isEnd: Boolean = false,
    val list: List<BillDetailList> = emptyList(),
    val sourceList: MutableList<SourceData> = mutableListOf(),
    val totalReward: String = "",
    // 小猪存款使用的字段
    val piggyBankMoney: String = "",
    val weixinReward: String = "",
    val alipayReward: String = ""
) {
    /**
     * One bill entry; its jumpInfo defaults to an empty JumpInfoBean rather than null.
     */
    data class BillDetailList(
        val date: String = "",
        val desc: String = "",
        val icon: String = "",
        val rewardInfo: String = "",
        val rewardMoney: String = "",
        val rewardTo: String = "",
        val time: String = "",
        val jumpInfo: JumpInfoBean = JumpInfoBean(),
    )

    data class JumpInfoBean(
        val title: String = "",
        val path: String = ""
    )
}
