package com.xz.fksj.bean.request

/**
 * @Description:同步状态，请求体
 */
data class RequestCPLTaskSyncBean(

    val taskId: Int,
    val synMobile: String

)
