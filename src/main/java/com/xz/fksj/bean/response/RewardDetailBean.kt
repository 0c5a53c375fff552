/*
 * Holds one page of reward detail entries, with the current page number and an end flag for
 * paging.
 */
package com.xz.fksj.bean.response

data class RewardDetailBean(
    val currentPage: Int = 0,
    val isEnd: Boolean = false,
    val list: List<ListBean> = listOf()
) {
    data class ListBean(
        val iconUrl: String = "",
        val moneyText: String = "",
        val moneyTextHeightLight: String = "",
        val time: String = "",
        val title: String = "",
        val date: String = ""
    )
}
