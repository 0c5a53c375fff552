package com.xz.fksj.bean.response

/**
 * 进行中的拉新任务列表
 */
data class UnderwayCPLTaskListResponseBean(
    val currentPage: Int = 0,
    val isEnd: Boolean = false,
    val list: List<UnderwayCPLTaskBean> = listOf()
) {
    /**
     * 进行中的拉新任务
     * @param appName String 任务所属应用名称
     * @param iconUrl String 任务app icon图标url
     * @param stage String 任务阶段名称
     * @param surplusDays String 任务剩余时间
     * @param taskId Int 拉新任务Id
     * @param tip String 任务提示语
     * @param title String 拉新任务标题
     * @param highLight String 任务副标题需要高亮的数字
     * @param subTitle String 任务副标题
     * @param rewardMoneyLeftText String 左侧奖励说明
     * @param rewardMoneyCenterText String 中间的奖励金额数字
     * @param rewardMoneyRightText String 右侧奖励说明
     * @param icons List<String> 用户头像列表
     * @param type Int 任务类型
     * @param hasWeekRank Boolean 是否有周榜
     * @param isLiked Boolean 是否点赞过
     */
    data class UnderwayCPLTaskBean(
        val appName: String = "",
        val iconUrl: String = "",
        val stage: String = "",
        val surplusDays: String = "",
        val taskId: Int = 0,
        val tip: String = "",
        val title: String = "",
        val highLight: String = "",
        val subTitle: String = "",
        val rewardMoneyLeftText: String = "",
        val rewardMoneyCenterText: String = "",
        val rewardMoneyRightText: String = "",
        val icons: List<String> = listOf(),
        val type: Int = 0,
        val hasWeekRank: Boolean = false,
        val isLiked: Boolean = false
    )
}
