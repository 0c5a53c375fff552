package com.xz.corelibrary.core.net

/**
 * 服务器返回的错误码不是200时抛出
 */
class ResponseErrorException(val code: Int, val errorMessage: String) : java.io.IOException(errorMessage)
