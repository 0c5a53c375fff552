package com.xz.fksj.bean.response

/**
 *    desc   : 个人中心信息
 */
data class UserCenterBean(
    val avatar: String = "",
    val joinDays: Int = 0,
    val nickName: String = "",
    val userAgreementLink: String = "",
    val userId: Int = 0,
    val userPrivacyLink: String = "",
    /**
     * 可用优惠券数量
     */
    val couponNum: Int = 0,
    val inviterId: String = "",//邀请码
    val piggyBankStatus: Int = 0,//是否开启提现魔方0为关闭功能，1为开启功能
    val isDefaultRewardToBank: Boolean = false
)
