/*
 * Handles the voice-task playback result for one welfare task. Both outcomes re-enable refreshing
 * on the fragment. When no ad is available it shows a toast, and a successful close reports the
 * task with source "daily" and its configId.
 */
package com.xz.fksj.ui.fragment.task

import com.blankj.utilcode.util.ToastUtils
import com.xz.fksj.bean.response.RespDailyTaskIndexBean
import com.xz.fksj.utils.business.SpeechVoiceHelper

/**
 * 语音任务 播放结果回调
 */
class VoiceTaskPlayCallback(
    private val fragment: DayTaskFragment,
    private val task: RespDailyTaskIndexBean.BaseWelfareTask
) : SpeechVoiceHelper.Companion.SpeechVoicePlayResult {
    override fun voiceNoAd() {
        fragment.canRefresh = true
        ToastUtils.showShort("当前时段语音任务被抢光啦，请稍后再试")
    }

    override fun voiceSuccessClose() {
        fragment.canRefresh = true
        //语音任务回调完成
        fragment.dayTaskViewModel.reportTask(task.type, source = "daily", configId = task.configId)
    }
}
