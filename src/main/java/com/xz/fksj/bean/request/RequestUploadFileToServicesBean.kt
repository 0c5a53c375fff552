/*
 * Holds a task id, screenshot file name, screenshot id and hash string, each defaulted so it can
 * be built without arguments.
 */
package com.xz.fksj.bean.request

data class RequestUploadFileToServicesBean(

    val taskId: Int = 0,
    val screenshotFileName: String = "",
    val screenshotId: Int = 0,
    val hashfile: String = ""
)
