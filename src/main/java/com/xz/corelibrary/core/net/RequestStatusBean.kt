package com.xz.corelibrary.core.net

/**
 * 请求状态：0 开始，1 成功，2 出错，3 超时/无网络，4 无数据
 */
data class RequestStatusBean(
    val status: Int,
    val message: String = ""
)
