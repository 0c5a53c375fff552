/*
 * Pairs an integer ruleId with start and end strings, defaulting empty.
 */
package com.xz.fksj.bean.request

data class ReqFinishRankListBean(
    val ruleId: Int = 0,
    val startDate: String = "",
    val endDate: String = ""
)
