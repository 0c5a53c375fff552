package com.xz.corelibrary.core.net

/**
 * 接口统一返回结构，data 为加密后的业务数据
 */
data class BaseResponse(
    val code: Int,
    val message: String,
    val data: String
)
