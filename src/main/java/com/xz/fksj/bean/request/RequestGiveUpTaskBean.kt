/*
 * Request body that identifies the task by its id and nothing else.
 */
package com.xz.fksj.bean.request

data class RequestGiveUpTaskBean(
    val taskId: Int
)
