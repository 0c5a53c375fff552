/*
 * Wraps a single integer freezeRecordId that defaults to zero when omitted.
 */
package com.xz.fksj.bean.request

data class ReqReceiveFreezeBonusData(
    val freezeRecordId: Int = 0
)
