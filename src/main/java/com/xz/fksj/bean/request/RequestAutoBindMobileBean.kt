/*
 * Token and source must be supplied; packages and systemAppCount default to empty and 0.
 */
package com.xz.fksj.bean.request

data class RequestAutoBindMobileBean constructor(
    val token: String,
    val packages: String = "",
    val source: Int,
    val systemAppCount: Int = 0
)
