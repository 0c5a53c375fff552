package com.xz.fksj.bean.response

import com.xz.corelibrary.core.net.ResponseExtendDataClass

/**
 *    desc   : 语音指令tts链接
 */
data class VoiceGuideUrlResponseBean(
    val path: String = ""
) : ResponseExtendDataClass()
