package com.xz.fksj.bean.request

/**
 * 获取广告频率
 */
data class AdvertRequestBean(
    val position: Int = 0,
    val advertPlatform: Int = 0,
    val stepType: Int = 0,
    val taskId: Int = 0,
    val ruleId: Int = 0,
    // 是否需要获取cpl广告1-效果广告,0-品牌广告
    val isCpl: Int = if (ruleId == 0) 0 else 1
)
