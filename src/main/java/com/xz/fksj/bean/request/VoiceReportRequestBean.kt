/*
 * Holds a date string and a boolean adIsExist, both defaulted (adIsExist to false) so callers may
 * omit either.
 */
package com.xz.fksj.bean.request

data class VoiceReportRequestBean(
    val date: String = "",
    val adIsExist: Boolean = false
)
