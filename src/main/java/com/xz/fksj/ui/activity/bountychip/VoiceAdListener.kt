/*
 * Reports a voice ad's outcome for a bounty task: a finished reading logs a success event and
 * submits the token with status 2, and closing the ad submits status 3. A flag links the two
 * callbacks so that the fail event is logged only when no completion came first.
 */
package com.xz.fksj.ui.activity.bountychip

import com.xz.fksj.utils.MyLogger as AppLog
import com.umeng.analytics.MobclickAgent
import com.meltara.speech.voicereadsdk.entrance.SimpleVoiceAdListener
import com.xz.fksj.bean.response.CrazyBountyDetailBean

/**
 * 语音监听
 */
class VoiceAdListener(
    private val activity: BountyChipActivity,
    private val task: CrazyBountyDetailBean.KeepTask.BountyTask
) : SimpleVoiceAdListener() {

    /**
     * Set to true by onVoiceComplete and never reset within this listener.
     */
    private var voiceCompleted = false

    /**
     * Closing the ad logs the read-fail event, unless the voice was read to the end, and submits
     * the task token with status 3.
     */
    override fun onAdClose() {
        if (!voiceCompleted) MobclickAgent.onEvent(activity, "voice_ad_read_fail_event")
        BountyChipActivity.getBountyViewModel(activity).submitToken(task.token, 3)
        AppLog.log("语音关闭")
    }

    override fun onAdError(errorCode: Int) {

    }

    override fun onVoiceComplete(result: String?) {
        voiceCompleted = true
        MobclickAgent.onEvent(activity, "voice_ad_read_success_event")
        // A later close still submits status 3 for the same token.
        BountyChipActivity.getBountyViewModel(activity).submitToken(task.token, 2)
        AppLog.log("语音收到成功")
    }

    override fun onAdShow() {

    }

    override fun onAdSuccess(result: String?) {

    }
}
