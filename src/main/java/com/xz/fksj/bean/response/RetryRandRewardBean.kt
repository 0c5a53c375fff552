package com.xz.fksj.bean.response

/**
 * 抽奖的基本信息
 */
data class RetryRandRewardBean(
    //按钮详情
    val btnDesc: String = "",
    //失败提示
    val failMessage: String = "",
    val poolId: Int = 0,
    val poolMessage: String = "",
    val poolMessageHighlight: String = "",
    val poolTitle: String = "",
    //当前中奖数据id
    val recordId: Int = 0,
    val recordList: List<Record> = arrayListOf(),
    val redrawBtnDesc: String = "",
    val redrawPopup: String = "",
    val redrawStatus: Boolean = false,
    //中奖奖品的类型
    val rewardType: Int = 0,
    val rewardValue: String = "",
    //中奖状态 true为中奖 false为未中奖
    val status: Boolean = false,
    val type: Int = 0,
    //是否需要语音播报
    val isNeedVoice: Boolean = false
)
