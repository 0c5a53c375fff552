/*
 * Describes one page of a task list response as data classes whose properties all have defaults,
 * so Kotlin also generates a no-argument constructor and any omitted value falls back to zero,
 * false, empty or null.
 */
package com.xz.fksj.bean.response

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * currentPage and isEnd carry paging state, while list, hotRecommend and superEarn all reuse
 * TaskItem as their element type.
 */
data class TaskListByTypeResponseBean(
    val currentPage: Int = 0,
    val isEnd: Boolean = false,
    val hasWeekRank : Boolean = false,
    val list: List<TaskItem> = listOf(),
    val module: List<Module> = listOf(),
    val dateTab: List<DateTab> = listOf(),
    val hotRecommend: List<TaskItem> = listOf(),
    val superEarn: List<TaskItem> = listOf()
) {
    data class DateTab(
        val previewDate: Int = 0,
        val tabText: String = ""
    )
    data class Module(
        val type: Int = 0,
        val name: String = "",
        val img: String = ""
    )

    /**
     * ADReportShow and superEarnReportShow are the only mutable properties, and data-class equals
     * and hashCode include them, so flipping either changes how an item compares and hashes.
     */
    data class TaskItem(
        val appDesc: String = "",
        val appIcon: String = "",
        val appName: String = "",
        val isCard: Int = 0,
        val isNewOnline: Int = 0,
        val isPlaying: Int = 0,
        val isLiked: Boolean = false,
        val rewardMoneyCenterText: String = "",
        val rewardMoneyLeftText: String = "",
        val rewardMoneyRightText: String = "",
        val ruleId: Int = 0,
        val stage: String = "",
        val tags: List<Tag> = listOf(),
        val taskId: Int = 0,
        val totalMoney: String = "",
        val isCpl: Int = 0,
        val type: Int = 0,
        val subTitle: String = "",
        val icons: List<String> = listOf(),
        val btnDesc: String = "",
        val ad: TTNativeExpressAd? =null,
        val hasWeekRank : Boolean = false,

        val previewId: Int = 0,
        val previewTimeText: String = "",
        val itemStatus: Int = 0,
        val appointmentStatus: Int = 0,
        val isCanPlay: Int = 0,
        val toast: String = "",
        var ADReportShow: Boolean = false,

        val playNum: String = "",
        val rewardMoney: String = "",
        var superEarnReportShow: Boolean = false
        ) {
        data class Tag(
            val tag: String = "",
            val type: Int = 0
        )}
}
