/*
 * Zero-argument function object that gives a fresh, empty ArrayList of base welfare tasks each
 * call.
 */
package com.xz.fksj.ui.fragment.task

import com.xz.fksj.bean.response.RespDailyTaskIndexBean

object BaseWelfareTaskListSupplier : () -> MutableList<RespDailyTaskIndexBean.BaseWelfareTask> {
    override fun invoke(): MutableList<RespDailyTaskIndexBean.BaseWelfareTask> {
        return ArrayList()
    }
}
