/*
 * Request body bundling an image, an ID card number and a real name, with a source that defaults
 * to 0.
 */
package com.xz.fksj.bean.request

data class RequestFaceAndIdentityBean(
    val image: String,
    val idCardNumber: String,
    val realName: String,
    val source: Int = 0
)
