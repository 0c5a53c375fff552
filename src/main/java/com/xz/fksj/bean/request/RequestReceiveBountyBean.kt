/*
 * Holds a fragmentId and position, both zero unless the caller passes values.
 */
package com.xz.fksj.bean.request

data class RequestReceiveBountyBean(
    val fragmentId: Int = 0,
    val position: Int = 0
)
