/*
 * Wraps a single integer previewId, defaulting to zero when omitted by callers.
 */
package com.xz.fksj.bean.request

data class ReqAppointmentBean(
    val previewId: Int = 0
)
