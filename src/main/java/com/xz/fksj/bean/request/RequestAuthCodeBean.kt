/*
 * Pairs a phone string with an AuthCodeType; both must be supplied because neither has a default.
 */
package com.xz.fksj.bean.request

import com.xz.fksj.bean.utils.AuthCodeType

data class RequestAuthCodeBean constructor(
    val phone: String,
    val type: AuthCodeType
)
