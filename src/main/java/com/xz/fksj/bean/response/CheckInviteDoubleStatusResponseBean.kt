package com.xz.fksj.bean.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 邀请双倍领奖资格查询结果：status 1 表示可以邀请好友双倍领奖，taskInfo 为弹框展示的任务信息。
 */
@Parcelize
data class CheckInviteDoubleStatusResponseBean(
    val status: Int = 0,
    val taskInfo: TaskInfo = TaskInfo()
) : Parcelable {

    /** The task the doubled reward belongs to, as shown in the invite-double dialog. */
    @Parcelize
    data class TaskInfo(
        val taskId: Int = 0,
        val ruleId: Int = 0,
        val title: String = "",
        val appName: String = "",
        val iconUrl: String = "",
        val tip: String = "",
        val userPrice: String = "",
        val totalMoney: String = ""
    ) : Parcelable
}
