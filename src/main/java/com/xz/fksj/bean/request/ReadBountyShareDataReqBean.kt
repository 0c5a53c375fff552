/*
 * Bundles four string values, each defaulting to empty, into one immutable data class.
 */
package com.xz.fksj.bean.request

data class ReadBountyShareDataReqBean(
    val shareArtId: String = "",
    val shareExtra: String = "",
    val shareTarget: String = "",
    val position: String = ""
)
