package com.xz.fksj.bean.response

/**
 *    desc   :  观看视频奖励详情
 */
data class VideoGetTaskRewardDetailBean(
    //最终价格，如果不为空则显示此数据，为空显示userPrice
    val finalUserPrice: String = "",
    val id: Int = 0,
    val itemId: Int = 0,
    val rewardToDesc: String = "",
    val rewardToIsAuth: Int = 0,
    val ruleId: Int = 0,
    val taskId: Int = 0,
    val userPrice: String = "",
    val viewSuccessTimes: Int = 0,
    val viewTimes: Int = 0,
    //实际的补贴价格
    val actualUserPrice: String = ""
)
