/*
 * Pairs a required taskId with content kept as a Gson JsonArray, so each submitted entry can be
 * any JSON element.
 */
package com.xz.fksj.bean.request

import com.google.gson.JsonArray

data class RequestSubmitTaskBean(
    val taskId: Int,
    val content: JsonArray
)
