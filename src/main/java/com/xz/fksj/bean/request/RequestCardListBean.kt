/*
 * Request body pairing a use-status filter with a page number, and neither has a default.
 */
package com.xz.fksj.bean.request

data class RequestCardListBean(
    val useStatus: Int,
    val page: Int
)
