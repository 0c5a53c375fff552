/*
 * Holds a required token and integer step; neither has a default, so callers must supply both.
 */
package com.xz.fksj.bean.request

data class RequestVoiceSuccessDataBean(
    val token: String,
    val step: Int,
)
