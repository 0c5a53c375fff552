package com.xz.fksj.bean.response

/**
 * 分享信息
 */
data class ReadBountyShareResBean(
    val shareTitle: String = "",
    val shareContent: String = "",
    val shareImageUrl: String = "",
    val shareUrl: String = "",
    //展示平台
    val shareTarget: String = "",
)
