package com.xz.fksj.bean.request

/**
 * 邀请宝箱邀请记录请求bean
 * @param isFinished 是否已完成 0-待完成 1-已完成
 * @param page 页码
 */
data class InviteBoxInviteRecordRequestBean(
    val isFinished: Int = 0,
    val page: Int = 1
)
