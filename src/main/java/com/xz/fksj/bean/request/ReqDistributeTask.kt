/*
 * Holds one integer isReset flag value, which defaults to zero here.
 */
package com.xz.fksj.bean.request

data class ReqDistributeTask(
    val isReset: Int = 0
)
