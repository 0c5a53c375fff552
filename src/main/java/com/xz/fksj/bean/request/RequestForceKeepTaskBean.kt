/*
 * Request body combining a task id, a rule id and a reward type, and all three are required.
 */
package com.xz.fksj.bean.request

data class RequestForceKeepTaskBean(
    val taskId: Int,
    val ruleId: Int,
    val rewardType: Int
)
