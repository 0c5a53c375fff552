/*
 * The result of uploading a CPA screenshot, holding only the id returned for that screenshot.
 */
package com.xz.fksj.bean.response

data class CpaUploadImageToServiceResultBean(
    val screenshotId: Int
)
