package com.xz.fksj.bean.response

/**
 *    desc   : 版本升级
 */
data class VersionUpdateResponseBean(
    val title: String = "",
    val latestVersion: String = "",
    val apkUrl: String = "",
    val desc: String = "",
    val isCanClose: Int = 0,
    val btn: String = ""
)
