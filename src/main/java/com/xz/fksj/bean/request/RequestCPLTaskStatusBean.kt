/*
 * Task id and action type must be supplied; source defaults to 0 when omitted.
 */
package com.xz.fksj.bean.request

data class RequestCPLTaskStatusBean constructor(
    val taskId: Int,// 任务id
    val actionType: Int,
    val source: Int = 0
)
