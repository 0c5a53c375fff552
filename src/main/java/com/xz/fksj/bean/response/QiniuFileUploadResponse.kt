package com.xz.fksj.bean.response

/**
 * 七牛上传回调的 JSON：成功时有 key 和 hash，失败时有 error（如 "token expired"）和 HTTP status。
 */
data class QiniuFileUploadResponse(
    val key: String = "",
    val hash: String = "",
    val error: String = "",
    val status: Int = 0
)
