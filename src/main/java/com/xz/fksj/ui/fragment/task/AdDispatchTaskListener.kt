/*
 * Handles the ad-dispatch result for one daily welfare task. On completion it reports the task's
 * type and configId with source "daily", and on both completion and error it restores the
 * fragment's canRefresh and canShowAd flags.
 */
package com.xz.fksj.ui.fragment.task

import com.xz.fksj.bean.response.RespDailyTaskIndexBean
import com.xz.fksj.utils.business.AdDispatchHelper

/**
 * 广告调度 任务回调监听
 */
class AdDispatchTaskListener(
    private val fragment: DayTaskFragment,
    private val task: RespDailyTaskIndexBean.BaseWelfareTask,
) : AdDispatchHelper.IAdDispatchListener{
    override fun adComplete() {
        //回调完成
        fragment.dayTaskViewModel.reportTask(task.type, source = "daily", configId = task.configId)
        fragment.canRefresh = true
        fragment.canShowAd = true

    }

    override fun onAdError() {
        super.onAdError()
        fragment.canRefresh = true
        fragment.canShowAd = true

    }
}
