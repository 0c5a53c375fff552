/*
 * Groups a task id, a failure reason code and a package name, all with defaults.
 */
package com.xz.fksj.bean.request

data class RequestApkExceptionBean constructor(
    val taskId: Int = 0,
    val failReason: Int = 0,
    val packageName: String = ""
)
