/*
 * Requires both type and money at construction, since neither has a default.
 */
package com.xz.fksj.bean.request

data class ReqConfirmCashOut(
    val type: Int,
    val money: String
)
