/*
 * Request body for a task id and an action type, with a source that defaults to 0.
 */
package com.xz.fksj.bean.request

data class RequestCpaTaskStatusBean(
    val taskId: Int,
    val actionType: Int,
    val source: Int = 0
)
