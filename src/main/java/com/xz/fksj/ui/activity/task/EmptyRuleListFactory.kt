/*
 * Supplies a new, empty mutable list of task rule beans each time it is invoked as a function
 * value.
 */
package com.xz.fksj.ui.activity.task

import com.xz.fksj.bean.response.CPLTaskDetailBean

/**
 * @FunctionName: EmptyRuleListFactory
 * @Description: 生成空的任务规则列表
 */
internal object EmptyRuleListFactory: () -> MutableList<CPLTaskDetailBean.TaskList.RuleBean> {
    override fun invoke(): MutableList<CPLTaskDetailBean.TaskList.RuleBean> = mutableListOf()
}
