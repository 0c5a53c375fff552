/*
 * Requires a taskId, while ruleId falls back to zero when not given.
 */
package com.xz.fksj.bean.request

data class RequestTaskRewardDispatchBean(
    val taskId: Int,
    val ruleId: Int = 0
)
