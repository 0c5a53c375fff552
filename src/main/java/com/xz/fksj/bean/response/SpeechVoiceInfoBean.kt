/*
 * Groups an app id and secret, media id, position and resource id, all defaulted.
 */
package com.xz.fksj.bean.response

data class SpeechVoiceInfoBean(
    val appId: Int = 0,
    val appSecret: String = "",
    val mediaId: String = "",
    val position: Int = 0,  // 位置
    val resourceId: String = ""
)
