package com.xz.fksj.bean.request

/**
 * 邀请宝箱获取记录请求
 * @param status 1-未开启 2-已开启
 */
data class InviteBoxRecordRequestBean(
    val status: Int = 0,
    val page: Int = 1
)
