package com.xz.fksj.bean.response

/**
 * 放弃任务原因页(v1/cpa-task/give-up-page)：可选原因列表。The chosen reason's id goes back as
 * reasonId in RequestGiveUpReasonBean.
 */
data class GiveUpReasonDetailResponseBean(
    val list: List<ReasonBean> = listOf()
) {
    data class ReasonBean(
        val id: Int = 0,
        val reason: String = ""
    )
}
