/*
 * Loads a voice ad from SpeechVoiceSdk for the given resource and the stored user id, shows it
 * once it loads, and turns the SDK's load, error, completion and close events into calls on a
 * SpeechVoicePlayResult. A loading dialog covers the load and is dismissed on either load outcome.
 * The three flags live in the companion, so every call shares them, and each new call resets them
 * before loading. In reward mode (isFormGetReward), errors are counted down from three instead of
 * failing at once. A fromType of 1 adds the sign-flow analytics events.
 */
package com.xz.fksj.utils.business

import app.base.BaseActivity
import app.loading.dismissLoadingDialog
import app.loading.showLoadingDialog
import com.umeng.analytics.MobclickAgent
import com.meltara.speech.voicereadsdk.bean.AdSlot
import com.meltara.speech.voicereadsdk.entrance.SimpleVoiceAdListener
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk
import com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.MyLogger as Logger

class SpeechVoiceHelper {
    companion object {
        /**
         * Errors still tolerated in reward mode. It counts 3, 2, 1, 0 over successive onAdError
         * calls and never goes below zero.
         */
        private var mCount = 3
        /**
         * Becomes true once voiceFailThreeCount has fired. This makes that callback fire at most
         * once per call, and onAdClose then skips its success or fail report.
         */
        private var mflag = false
        /**
         * Set by onVoiceComplete and cleared after voiceSuccessClose and at the start of each
         * new call.
         */
        private var mVoiceSuccess = false
        fun checkAndPlaySpeechVoice(
            activity: BaseActivity,
            resourceId: String,
            callBack: SpeechVoicePlayResult,
            isFormGetReward: Boolean = false,
            fromType: Int = 0
        ) {
            mCount = 3
            mflag = false
            mVoiceSuccess = false
            activity.showLoadingDialog()
            SpeechVoiceSdk.getAdManger().loadVoiceAd(
                activity, AdSlot.Builder()
                    .resourceId(resourceId)
                    .mediaUserId(SpUtils.getInt("userId").toString())
                    .build(), object : VoiceAdLoadListener {
                    override fun onAdLoadError(errorCode: Int, errorMsg: String?) {
                        activity.dismissLoadingDialog()
                        Logger.log("没有语音广告")
                        callBack.voiceNoAd()
                    }

                    override fun onAdLoadSuccess(
                        borderHeight: Int,
                        bgHeight: Int,
                        waveHeight: Int,
                        sizeType: Int
                    ) {
                        activity.dismissLoadingDialog()
                        // Showing is started only from load success, so no show callbacks follow a
                        // voiceNoAd report.
                        SpeechVoiceSdk.getAdManger()
                            .showVoiceAd(activity, object : SimpleVoiceAdListener() {
                                override fun onAdSuccess(voiceId: String?) {
                                    if (fromType == 1) {
                                        MobclickAgent.onEvent(activity, "voice_ad_sign_ad_go_next_page")
                                    }

                                }

                                override fun onAdShow() {
                                    super.onAdShow()
                                    if (fromType == 1) {
                                        MobclickAgent.onEvent(activity, "voice_ad_sign_ad_show")
                                    }
                                }

                                override fun onAdError(errorCode: Int) {
                                    super.onAdError(errorCode)
                                    if (fromType == 1) {
                                        MobclickAgent.onEvent(activity, "voice_ad_sign_ad_read_error")
                                    }
                                    // Example with isFormGetReward set: errors one, two and three
                                    // leave mCount at 2, 1 and 0. The third error sets mflag and
                                    // calls voiceFailThreeCount, and a fourth changes nothing.
                                    // Without reward mode, each error reports voiceFailClose at
                                    // once.
                                    if (isFormGetReward) {
                                        if (mCount > 0) {
                                            mCount--
                                        }
                                        if (mCount == 0 && !mflag) {
                                            mflag = true
                                            callBack.voiceFailThreeCount()
                                        }
                                    } else {
                                        Logger.log("语音error")
                                        callBack.voiceFailClose()
                                    }
                                }

                                override fun onAdClose() {
                                    super.onAdClose()
                                    // This failure event is logged whatever fromType is, whenever
                                    // the voice did not reach onVoiceComplete before the close.
                                    if (!mVoiceSuccess) {
                                        MobclickAgent.onEvent(activity, "voice_ad_read_fail_event")
                                    }
                                    if (fromType == 1) {
                                        MobclickAgent.onEvent(activity, "voice_ad_sign_ad_close")
                                    }
                                    Logger.log("语音关闭")
                                    // After the three-error callback, close reports neither
                                    // success nor failure.
                                    if (!mflag) {
                                        if (mVoiceSuccess) {
                                            callBack.voiceSuccessClose()
                                            mVoiceSuccess = false
                                        } else {
                                            callBack.voiceFailClose()
                                        }
                                    }
                                    // This runs regardless of mflag, so in reward mode a close
                                    // after the error count reaches zero also asks the caller to
                                    // move on.
                                    if (isFormGetReward && mCount == 0) {
                                        callBack.voiceCloseAndGoNext()
                                    }
                                }

                                override fun onVoiceComplete(adId: String?) {
                                    super.onVoiceComplete(adId)
                                    MobclickAgent.onEvent(activity, "voice_ad_read_success_event")
                                    if (fromType == 1) {
                                        MobclickAgent.onEvent(activity, "voice_ad_sign_ad_read_complete")
                                    }
                                    // This only records success; the caller learns of it at
                                    // onAdClose through voiceSuccessClose.
                                    mVoiceSuccess = true
                                    Logger.log("语音收到成功")
                                }

                            })
                    }
                })
        }

        /**
         * Every method has an empty default body, so implementers override only the outcomes they
         * handle.
         */
        interface SpeechVoicePlayResult {
            fun voiceNoAd() {

            }

            fun voiceSuccessClose() {

            }

            fun voiceFailClose() {

            }

            fun voiceFailThreeCount() {

            }

            fun voiceCloseAndGoNext() {

            }

        }
    }

}
