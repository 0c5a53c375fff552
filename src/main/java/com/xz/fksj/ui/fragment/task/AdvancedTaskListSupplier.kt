/*
 * Supplier object that returns a new, empty mutable ArrayList of advanced welfare task lists on
 * every invoke.
 */
package com.xz.fksj.ui.fragment.task

import com.xz.fksj.bean.response.RespDailyTaskIndexBean

object AdvancedTaskListSupplier : () -> MutableList<RespDailyTaskIndexBean.AdvancedWelfareTaskList> {
    override fun invoke(): MutableList<RespDailyTaskIndexBean.AdvancedWelfareTaskList> {
        return ArrayList()
    }
}
