/*
 * Wraps the single integer status code returned by the device risk check.
 */
package com.xz.fksj.bean.response

data class CheckDevicesRiskResponseBean(
        val statusCode: Int
)
