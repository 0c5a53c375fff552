/*
 * Holds a request type and a packet number, both defaulting to 0.
 */
package com.xz.fksj.bean.response

data class RequestTypeBean(
    val type: Int = 0,
    val packetNo: Int = 0
)
