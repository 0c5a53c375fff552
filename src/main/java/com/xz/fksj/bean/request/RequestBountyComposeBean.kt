/*
 * Id defaults to 0 but comes first, so callers that skip it must pass depositPigBank by name.
 */
package com.xz.fksj.bean.request

data class RequestBountyComposeBean constructor(
    val id: Int = 0,
    val depositPigBank: Int
)
