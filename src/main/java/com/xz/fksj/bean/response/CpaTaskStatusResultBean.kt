/*
 * The status of a CPA task: a required action type, plus an expected finish time and a server time
 * that both default to 0.
 */
package com.xz.fksj.bean.response

data class CpaTaskStatusResultBean(
    val actionType: Int,
    val expectFinishTime: Long = 0,
    val serverTime: Long = 0,
)
