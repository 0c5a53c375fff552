/*
 * Holds one integer, isDefaultRewardToBank, which defaults to zero, so it can be built without
 * arguments.
 */
package com.xz.fksj.bean.request

data class UserCenterPiggyBankReportBean (
    val isDefaultRewardToBank : Int = 0
)
