/*
 * Holds one page of gold records, each with amount, description, date and time, plus the page
 * number and an end flag; every field has a default.
 */
package com.xz.fksj.bean.response

data class RespGoldDetailBean(
    val currentPage: Int = 0,
    val isEnd: Boolean = false,
    val list: List<ListBean> = emptyList()
) {
    data class ListBean(
        val date: String = "",
        val desc: String = "",
        val gold: Int = 0,
        val id: Int = 0,
        val time: String = "",
        val wentTo: Int = 0
    )
}
