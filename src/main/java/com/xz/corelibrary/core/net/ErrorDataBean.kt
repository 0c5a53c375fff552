package com.xz.corelibrary.core.net

/**
 * 请求出错时交给页面的数据：服务器的错误码和提示，以及发起请求时附带的数据（按位置存放）
 */
data class ErrorDataBean(
    val code: Int,
    val message: String
) : ResponseExtendDataClass()
