/*
 * Holds two maintenance strings; neither has a default, so callers must supply both.
 */
package com.xz.fksj.bean.response

data class SystemMaintenanceResponseBean(
    val estimatedTime: String,
    val explain: String
)
