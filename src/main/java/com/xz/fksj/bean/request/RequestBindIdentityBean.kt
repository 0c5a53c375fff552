/*
 * Real name and ID card number must be supplied; source defaults to 0.
 */
package com.xz.fksj.bean.request

data class RequestBindIdentityBean constructor(
    val realName: String,
    val idCard: String,
    val source: Int = 0
)
