/*
 * Request body naming a task by its id, with a source that defaults to 0.
 */
package com.xz.fksj.bean.request

data class RequestCpaTaskBean(
    val taskId: Int,
    val source: Int = 0
)
