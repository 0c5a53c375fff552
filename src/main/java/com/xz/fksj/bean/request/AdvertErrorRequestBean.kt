/*
 * Request body reporting a failed advert, giving its message, code, position and platform.
 */
package com.xz.fksj.bean.request

data class AdvertErrorRequestBean(
    val failMsg: String,
    val advertCode: String,
    val position: Int,
    val advertPlatform: Int,
)
