package com.xz.fksj.bean.request

/**
 * 领取奖励
 */
data class ReadBountyRewardDataReqBean(
    val id: Int = 0
)
