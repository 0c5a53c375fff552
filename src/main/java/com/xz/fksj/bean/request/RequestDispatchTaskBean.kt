/*
 * Request body sending the money and type ids as strings, plus an integer reset value.
 */
package com.xz.fksj.bean.request

data class RequestDispatchTaskBean(
    val moneyIds: String,
    val typeIds: String,
    val isReset: Int
)
