/*
 * Value holder whose fields all default to empty or zero; only taskId is reassignable.
 */
package com.xz.fksj.bean.utils

data class AppInfoBean(
    val appName: String = "",
    val appPackageName: String = "",
    val isSystem: Int = 0,
    val firstInstallTime: Long = 0L,
    val lastUpdateTime: Long = 0L,
    var taskId: Int = 0
)
