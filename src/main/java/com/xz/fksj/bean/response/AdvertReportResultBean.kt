/*
 * Result of an advert report: step type and position, both defaulting to zero.
 */
package com.xz.fksj.bean.response

import com.xz.corelibrary.core.net.ResponseExtendDataClass

data class AdvertReportResultBean(
    val stepType: Int = 0,
    val position: Int = 0,
):ResponseExtendDataClass()
