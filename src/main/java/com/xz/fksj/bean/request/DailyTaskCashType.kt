package com.xz.fksj.bean.request

/**
 * 每日任务查询转换类型
 */
data class DailyTaskCashType(
    val cashType: Int = 0
)
