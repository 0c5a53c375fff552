/*
 * Request body pairing a task id with the id of the chosen reason.
 */
package com.xz.fksj.bean.request

data class RequestGiveUpReasonBean(
    val taskId: Int,
    val reasonId: Int
)
