/*
 * Pairs a qrcode string with an image string, both defaulting to empty.
 */
package com.xz.fksj.bean.response

data class ThirdActiveBean(
    val qrcode: String = "",
    val image: String = ""
)
