/*
 * Request body pairing an image string with a source code that defaults to 0.
 */
package com.xz.fksj.bean.request

data class RequestCheckUserImageBean(
    val image: String,
    val source: Int = 0
)
