/*
 * Wraps a single integer id, which defaults to 0 when omitted.
 */
package com.xz.fksj.bean.request

data class ReqSignParamBean constructor(
    val id: Int = 0
)
