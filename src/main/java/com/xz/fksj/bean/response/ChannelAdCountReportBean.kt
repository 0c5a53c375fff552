/*
 * Carries an advert code, ad platform id and type as one record.
 */
package com.xz.fksj.bean.response

data class ChannelAdCountReportBean(
        val advertCode: String,
        val adPlatformId: Int,
        val type: Int
)
