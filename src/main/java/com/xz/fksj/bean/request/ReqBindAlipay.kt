/*
 * Groups four string fields into one value, each defaulting to empty.
 */
package com.xz.fksj.bean.request

data class ReqBindAlipay(
    val alipayNo: String = "",
    val realName: String = "",
    val identityNo: String = "",
    val phone: String = ""
)
