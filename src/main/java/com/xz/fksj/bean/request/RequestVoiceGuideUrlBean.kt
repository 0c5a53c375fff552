/*
 * Holds one required text string, with no default, so every instance must be given it.
 */
package com.xz.fksj.bean.request

data class RequestVoiceGuideUrlBean(
    val text: String
)
