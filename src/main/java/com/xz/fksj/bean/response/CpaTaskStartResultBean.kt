/*
 * The result of starting a CPA task: a task id and an error code, both defaulting to 0.
 */
package com.xz.fksj.bean.response

data class CpaTaskStartResultBean (
    val taskId: Int = 0,
    val errorCode: Int = 0
)
