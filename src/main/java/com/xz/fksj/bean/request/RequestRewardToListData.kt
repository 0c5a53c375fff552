/*
 * Holds baseMoney as a string plus taskId and ruleId, which default to an empty string and zeros.
 */
package com.xz.fksj.bean.request

data class RequestRewardToListData(
    val baseMoney: String = "",
    val taskId: Int = 0,
    val ruleId: Int = 0
)
