/*
 * Phone, code and source are all required arguments with no defaults.
 */
package com.xz.fksj.bean.request

data class RequestBindMobileBean constructor(
    val phone: String,
    val code: String,
    val source: Int
)
