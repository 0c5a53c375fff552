package com.xz.fksj.bean.request

/**
 * 获取我的悬赏记录
 */
data class ReadBountyDetailReqBean(
    val page: Int
)
