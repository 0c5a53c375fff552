/*
 * Page and page size must both be supplied; neither has a default.
 */
package com.xz.fksj.bean.request

data class RequestBountyReceiveRecordBean constructor(
    val page: Int,
    val pageSize: Int
)
