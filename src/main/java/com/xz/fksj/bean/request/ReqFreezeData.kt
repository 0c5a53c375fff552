/*
 * Holds two integers, freezeType and source, both defaulting to zero here.
 */
package com.xz.fksj.bean.request

data class ReqFreezeData(
    val freezeType: Int = 0,
    val source: Int = 0
)
