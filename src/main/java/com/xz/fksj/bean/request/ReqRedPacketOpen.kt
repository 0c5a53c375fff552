/*
 * Wraps a single integer packetId that defaults to zero when omitted.
 */
package com.xz.fksj.bean.request

data class ReqRedPacketOpen(
    val packetId: Int = 0
)
