/*
 * Pairs integer taskId and status fields, both defaulting to zero here.
 */
package com.xz.fksj.bean.request

data class ReqLikeBean(
    val taskId: Int = 0,
    val status: Int = 0
)
