/*
 * Needs only an accessToken; openId, origin, packages, source and systemAppCount fall back to
 * empty strings or zero.
 */
package com.xz.fksj.bean.request

data class RequestQQCodeBean(
    val accessToken: String,
    val openId: String = "",
    val origin: Int = 0,
    val packages: String = "",
    val source: Int = 0,
    val systemAppCount: Int = 0
)
