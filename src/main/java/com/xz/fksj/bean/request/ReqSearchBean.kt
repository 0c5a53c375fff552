/*
 * Immutable page-and-name query; omitted arguments give page 0 and an empty name.
 */
package com.xz.fksj.bean.request

data class ReqSearchBean constructor(
    val page: Int = 0,
    val name: String = "",
)
