/*
 * Holds mutable sign-in state flags, all false by default, that record new-user, pending-reward,
 * today-signed and active sign-in status.
 */
package com.xz.fksj.bean.response

data class MainSignData(
    /**
     * 是否是新手, 新手展示签到入口
     */
    var isShowNewSign: Boolean = false,
    /**
     * 是否有新手签到未完成
     */
    var isHasNewSignPendingReward: Boolean = false,
    /**
     * 是否已经签过今日
     */
    var todayIsSigned: Boolean = false,
    /**
     * 是否是活跃签到
     */
    var isLivelySign: Boolean = false
)
