/*
 * Result of reporting a daily task: the reported amount as text and whether reporting should
 * continue.
 */
package com.xz.fksj.bean.response

import com.xz.corelibrary.core.net.ResponseExtendDataClass

data class RespReportDailyTaskData(
        // 普通每日任务可提现埋点上报金额
        val gold: String = "",

        // 是否需要继续上报每日
        val needContinueReport: Boolean = false
) : ResponseExtendDataClass()
