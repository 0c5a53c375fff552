/*
 * Holds a page number and a sources string; both must be supplied because neither has a default.
 */
package com.xz.fksj.bean.request

data class RequestBillDetailBean constructor(
    val page: Int,
    val sources: String
)
