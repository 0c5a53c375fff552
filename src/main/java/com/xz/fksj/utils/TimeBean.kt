/*
 * Holds a time split into hours, minute and second strings.
 */
package com.xz.fksj.utils

data class TimeBean(
    val hours: String,
    val minute: String,
    val second: String
)
