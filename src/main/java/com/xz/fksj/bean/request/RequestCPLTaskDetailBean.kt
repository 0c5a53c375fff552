/*
 * Task id must be supplied; source defaults to 0 when omitted.
 */
package com.xz.fksj.bean.request

data class RequestCPLTaskDetailBean constructor(
    val taskId: Int,// 任务id
    val source: Int = 0
)
