/*
 * Asks for a page of piggy bank detail, defaulting to page 1 and empty sources.
 */
package com.xz.fksj.bean.request

data class RequestPiggyBankDetail(
    val page: Int = 1,
    val sources: String = ""
)
