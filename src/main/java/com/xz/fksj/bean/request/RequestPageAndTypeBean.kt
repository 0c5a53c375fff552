/*
 * Pairs a required type and page number; previewDate falls back to zero when the caller leaves it
 * out.
 */
package com.xz.fksj.bean.request

data class RequestPageAndTypeBean(
    val type: Int,
    val page: Int,
    val previewDate: Int = 0
)
