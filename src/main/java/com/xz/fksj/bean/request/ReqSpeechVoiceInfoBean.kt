/*
 * Holds one position value, which defaults to 1 rather than 0 when omitted.
 */
package com.xz.fksj.bean.request

data class ReqSpeechVoiceInfoBean constructor(
    val position: Int = 1
)
