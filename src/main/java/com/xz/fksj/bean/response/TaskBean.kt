/*
 * Describes one task's display and state data as read-only fields with empty or zero defaults.
 */
package com.xz.fksj.bean.response

/**
 * isCPLTask, isPlaying and isUseCard are Int codes while the bind flags are Booleans; tags reuse
 * the nested TaskItem.Tag type.
 */
data class TaskBean(
    val activityRewardBadge: String = "",
    val activityRewardMoney: String = "",
    val appIcon: String = "",
    val appName: String = "",
    val isCPLTask: Int = 0, // 是否是cpl任务
    val isPlaying: Int = 0,
    val isNeedBindIdCard: Boolean = false,
    val isNeedBindMobile: Boolean = false,
    val isUseCard: Int = 0,
    val require: String = "",
    val rewardMoneyCenterText: String = "",
    val rewardMoneyLeftText: String = "",
    val rewardMoneyRightText: String = "",
    val status: Int = 0,
    val taskId: Int = 0,
    val stage: String = "",
    val cardMoney: String = "",
    val rewardMoney: String = "",
    val tags: List<TaskListByTypeResponseBean.TaskItem.Tag> = arrayListOf()
)
