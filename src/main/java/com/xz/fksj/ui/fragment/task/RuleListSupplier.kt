/*
 * Supplier that gives a fresh, empty ArrayList of progress rules on every invoke.
 */
package com.xz.fksj.ui.fragment.task

import com.xz.fksj.bean.response.RespDailyTaskIndexBean

object RuleListSupplier : () -> MutableList<RespDailyTaskIndexBean.Progress.Rule> {
    override fun invoke(): MutableList<RespDailyTaskIndexBean.Progress.Rule> {
        return ArrayList()
    }
}
