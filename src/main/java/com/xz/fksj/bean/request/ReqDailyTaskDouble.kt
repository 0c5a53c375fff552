/*
 * Carries five values, defaulting to zero or empty, with copy support.
 */
package com.xz.fksj.bean.request

data class ReqDailyTaskDouble(
    val progressType: Int = 0,
    val seconds: Int = 0,
    val source: String = "",
    val welfareType: Int = 0,
    val configId: Int = 0
)
