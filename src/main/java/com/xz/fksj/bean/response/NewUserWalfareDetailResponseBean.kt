package com.xz.fksj.bean.response

//新人福利详情页
data class NewUserWalfareDetailResponseBean(
    val money: String = "",
    val guideVideoUrl: String = "",
    val isFinishViewGuideVideo: Int = 0,
    val noticeBar: List<GetTaskRewardDispatchResponseBean.NoticeBar>
)
