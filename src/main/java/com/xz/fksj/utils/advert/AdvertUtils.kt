/*
 * Loads and shows ads through the ByteDance open ad SDK, its GroMore mediation API and the Tencent
 * ad SDK, keeping at most one loaded ad of each kind in fields of this single object. A banner
 * request places the ad view into the given ViewGroup once it loads or renders, while a reward
 * video request only loads and must be followed by showVideoAdvert with the same platform value,
 * which reads the field the load filled. The wake-up full-screen ad follows the same pattern:
 * cacheWakeUpInterAd first, then wakeUpInterAdIsReady and showWakeUpInterAd. SDK events are
 * forwarded to an AdvertCallbackListener, and several shown events are also reported through the
 * AdViewModel of the hosting activity, which must therefore be a BaseActivity. Every caller shares
 * these fields, so a new load replaces the previous ad of its kind, and destroyBannerAdvert
 * releases them.
 */
package com.xz.fksj.utils.advert

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.VideoAdValidity
import com.xz.fksj.utils.MyLogger
import com.xz.fksj.utils.Weak
import com.xz.fksj.utils.getWakeUpAdvertCodeId
import app.account.bind.AdViewModel
import app.base.BaseActivity
import com.xz.fksj.utils.MyLogger as Logger
import me.jessyan.autosize.AutoSizeConfig

/**
 * The lint check is suppressed because this process-wide object keeps ad objects built from an
 * activity in its fields until they are replaced or cleared.
 */
@SuppressLint("StaticFieldLeak")
object AdvertUtils {

    private val TAG: String = AdvertUtils::class.java.simpleName
    /**
     * These values are what callers pass as platform to getBannerAdvert, getVideoAdvert and
     * showVideoAdvert, and they are also sent as the type in channelAdReport.
     */
    const val ADVERT_TYPE_TT_AD = 1//穿山甲
    const val ADVERT_TYPE_TENCENT_AD = 2//腾讯
    const val ADVERT_TYPE_GRO_MORE = 7//聚合

    /**
     * Set from the first ad of each TT banner load and destroyed in destroyBannerAdvert.
     */
    private var mTTBannerExpressAd: TTNativeExpressAd? = null
    private var mRewardVideoAd: RewardVideoAD? = null
    /**
     * Set to true when the wake-up request starts and set back to false by whichever load callback
     * arrives first.
     */
    private var mIsCaching: Boolean = false
    /**
     * Filled only by the onFullScreenVideoCached(ad) overload and set to null again when that ad
     * closes. wakeUpInterAdIsReady checks this field.
     */
    private var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null
    /**
     * Filled by the TT branch of getVideoAdvert and played by showVideoAdvert. destroyBannerAdvert
     * drops it without destroying it.
     */
    private var mTTRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Replaced on each GroMore video load. showVideoAdvert plays it only while isReady is true.
     */
    private var mGroMoreVideoAd: GMRewardAd? = null
    private var mGroMoreBannerAD: GMBannerAd? = null
    /** The screen the latest reward video was loaded for. */
    private var mVideoActivity: Activity? by Weak()
    /**
     * Limits showBannerAdvert to one spare-id retry. It is shared by every call, and each call
     * resets it to 0.
     */
    private var mShowBannerRetryCount: Int = 0

    /**
     * Preloads a TT full-screen video for the given code id without showing it. The ad becomes
     * available to showWakeUpInterAd only after the cached-with-ad callback stores it.
     */
    fun cacheWakeUpInterAd(activity: Activity, code: String) {
        mIsCaching = true
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        val adSlot = AdSlot.Builder()
            .setCodeId(code)//全屏视频广告位代码
            .setSupportDeepLink(true)
            .setOrientation(TTAdConstant.VERTICAL)
            .setAdLoadType(TTAdLoadType.LOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载
            .build()
        // Each of the four callbacks clears mIsCaching. This covers a failed load as well, so the
        // flag cannot stay true after the SDK answers.
        mTTAdNative.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    mIsCaching = false
                }

                override fun onFullScreenVideoCached() {
                    mIsCaching = false
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    mIsCaching = false
                }

                // Only this overload stores the ad. If the SDK passes null, the field becomes null
                // and wakeUpInterAdIsReady stays false.
                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    mIsCaching = false
                    mTTFullScreenVideoAd = ad
                    mTTFullScreenVideoAd?.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                        }

                        override fun onAdVideoBarClick() {
                        }

                        // Dropping the ad on close makes wakeUpInterAdIsReady return false until
                        // cacheWakeUpInterAd stores a new one, so a closed ad is not offered
                        // again.
                        override fun onAdClose() {
                            mTTFullScreenVideoAd = null
                        }

                        override fun onVideoComplete() {

                        }

                        override fun onSkippedVideo() {

                        }
                    })
                }
            })
    }

    /**
     * Returns true only while a cached full-screen ad is stored and has not yet closed.
     */
    fun wakeUpInterAdIsReady(): Boolean {
        if (mTTFullScreenVideoAd != null) {
            return true
        }
        return false
    }

    /**
     * Plays the stored full-screen ad if there is one. The report below is sent even when the
     * field is null and nothing was shown, and the activity must be a BaseActivity or the cast
     * fails.
     */
    fun showWakeUpInterAd(activity: Activity) {
        mTTFullScreenVideoAd?.showFullScreenVideoAd(activity)
        (activity as BaseActivity).run {
            // Reports the wake-up code id with the TT platform type and the value 3.
            getActivityViewModel(AdViewModel::class.java).channelAdReport(
                getWakeUpAdvertCodeId(),
                ADVERT_TYPE_TT_AD,
                3
            )
        }
    }

    /**
     * Loads a TT full-screen video and shows it as soon as it is cached, without storing it in any
     * field. Load errors reach no callback.
     */
    fun loadNewInterAd(activity: Activity, code: String, listener: AdvertCallbackListener? = null) {
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        val adSlot = AdSlot.Builder()
            .setCodeId(code)//全屏视频广告位代码
            .setSupportDeepLink(true)
            .setOrientation(TTAdConstant.VERTICAL)
            .setAdLoadType(TTAdLoadType.LOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载
            .build()
        mTTAdNative.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                }

                override fun onFullScreenVideoCached() {
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    // listener.onAdShow is called right after the show request, not from an SDK
                    // show event.
                    ad?.showFullScreenVideoAd(activity)
                    listener?.onAdShow()
                }
            })
    }

    /**
     * Loads a GroMore banner for codeId and puts its view into group once loaded. Click, show,
     * show-failure and load-failure events go to the listener.
     */
    fun getGMBannerAdvert(
        activity: Activity?,
        codeId: String,
        group: ViewGroup?,
        width: Int,
        height: Int,
        listener: AdvertCallbackListener? = null
    ) {
        var acceptWidth = 0
        var acceptHeight = 0
        // The size is scaled by the device density divided by AutoSizeConfig's initDensity. For
        // example, with density 3.0 and initDensity 2.0 the ratio is 1.5, so width 300 becomes
        // 450.
        activity?.let {
            it.resources?.displayMetrics?.density?.div(AutoSizeConfig.getInstance().initDensity)
                ?.let { density ->
                    acceptWidth = width.times(density).toInt()
                    acceptHeight = height.times(density).toInt()
                }
        }
        // The previous GroMore banner in this field is replaced here without being destroyed.
        mGroMoreBannerAD = GMBannerAd(activity, codeId)
        val adSlot: GMAdSlotBanner =
            GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize(
                    if (acceptWidth != 0) {
                        acceptWidth
                    } else {
                        width
                    },
                    if (acceptHeight != 0) {
                        acceptHeight
                    } else {
                        height
                    }
                )
                .setAllowShowCloseBtn(true)
                .build()
        mGroMoreBannerAD?.run {
            loadAd(
                adSlot,
                object : GMBannerAdLoadCallback {
                    override fun onAdLoaded() {
                        // If the banner view is null, nothing is added, no listener is set and the
                        // caller is not told.
                        getBannerView()?.let {
                            // Clearing the container first leaves only this banner in it.
                            group?.removeAllViews()
                            group?.addView(it)
                            // The listener is attached after the view is added, so show and click
                            // events arrive through it.
                            this@run.setAdBannerListener(object : GMBannerAdListener {
                                override fun onAdOpened() {

                                }

                                override fun onAdLeftApplication() {

                                }

                                override fun onAdClosed() {

                                }

                                override fun onAdClicked() {
                                    listener?.onAdVideoBarClick()
                                }

                                override fun onAdShow() {
                                    listener?.onAdShow()
                                    (activity as BaseActivity).run {
                                        getActivityViewModel(AdViewModel::class.java).channelAdReport(
                                            codeId,
                                            ADVERT_TYPE_GRO_MORE,
                                            2
                                        )
                                    }
                                }

                                override fun onAdShowFail(error: AdError) {

                                    listener?.onAdError()
                                }
                            })
                        }
                    }

                    // Load failures pass the SDK message to listener.onError, which is what starts
                    // the retry in showBannerAdvert.
                    override fun onAdFailedToLoad(error: AdError) {
                        listener?.onError(error.message)
                    }
                })
        }
    }

    /**
     * Loads and renders a TT express banner into group. Only ADVERT_TYPE_TT_AD performs any work
     * here; other platform values return without a callback.
     */
    fun getBannerAdvert(
        platform: Int?,
        activity: Activity?,
        codeId: String,
        group: ViewGroup?,
        width: Float,
        height: Float,
        listener: AdvertCallbackListener? = null
    ) {
        var acceptWidth = 0f
        var acceptHeight = 0f
        // Uses the same density ratio as getGMBannerAdvert but keeps the result as a float. For
        // example, 320f × 1.5 = 480f.
        activity?.let {
            it.resources?.displayMetrics?.density?.div(AutoSizeConfig.getInstance().initDensity)
                ?.let { density ->
                    acceptWidth = width.times(density)
                    acceptHeight = height.times(density)
                }
        }
        when (platform) {
            ADVERT_TYPE_TT_AD -> {
                val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
                val adSlot = AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(
                        if (acceptWidth != 0f) {
                            acceptWidth
                        } else {
                            width//穿山甲 loadBannerExpressAd 需要传减去Padding后的真实宽高dp
                        },
                        if (acceptHeight != 0f) {
                            acceptHeight
                        } else {
                            height
                        }
                    )//期望模板广告view的size,单位dp
                    .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响模板广告的size
                    .build()
                mTTAdNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        // A null or empty result returns without notifying the listener, so
                        // showBannerAdvert does not retry in this case.
                        if (ads == null || ads.size == 0) {
                            return
                        }
                        //获取穿山甲模板广告
                        mTTBannerExpressAd = ads[0]

                        mTTBannerExpressAd?.setExpressInteractionListener(object :
                            TTNativeExpressAd.ExpressAdInteractionListener {
                            override fun onAdClicked(view: View?, type: Int) {
                                listener?.onAdVideoBarClick()
                            }

                            override fun onAdShow(view: View?, type: Int) {
                                listener?.onAdShow()
                                (activity as BaseActivity).run {
                                    getActivityViewModel(AdViewModel::class.java).channelAdReport(
                                        codeId,
                                        platform,
                                        2
                                    )
                                }
                            }

                            override fun onRenderFail(view: View?, msg: String?, code: Int) {

                            }

                            // The container's contents are replaced only after rendering succeeds.
                            // A failed render leaves the old contents and calls nothing.
                            override fun onRenderSuccess(
                                view: View?,
                                width: Float,
                                height: Float
                            ) {
                                group?.removeAllViews()
                                group?.addView(view)
                            }
                        })
                        //设置dislike回调  用于处理用户的不喜欢操作
                        mTTBannerExpressAd?.setDislikeCallback(
                            activity,
                            object : TTAdDislike.DislikeInteractionCallback {
                                override fun onSelected(
                                    index: Int,
                                    options: String?,
                                    enforce: Boolean
                                ) {
                                    // A dislike choice empties the container but keeps the ad in
                                    // mTTBannerExpressAd until destroyBannerAdvert runs.
                                    if (null != group) {
                                        group.removeAllViews()
                                    }
                                }

                                override fun onShow() {

                                }

                                override fun onCancel() {
                                }
                            })

                        // Rendering starts only after both listeners are attached, so the render
                        // and show callbacks find them in place.
                        mTTBannerExpressAd?.render()
                    }

                    // The error message is passed on to the listener, which triggers the one-time
                    // retry in showBannerAdvert.
                    override fun onError(code: Int, message: String?) {
                        listener?.onError(message)
                    }
                })
            }
            ADVERT_TYPE_TENCENT_AD -> {

            }
        }
    }


    /**
     * Only loads a reward video for the platform and stores it in that platform's field. The
     * caller plays it later with showVideoAdvert and the same platform, after onAdLoad or
     * onAdCache. An unknown platform does nothing.
     */
    fun getVideoAdvert(
        platform: Int?,
        context: Activity,
        codeId: String?,
        listener: AdvertCallbackListener?
    ) {
        // Recorded so that destroyBannerAdvert can tell whether the screen that loaded the video
        // is still alive.
        mVideoActivity = context
        when (platform) {
            ADVERT_TYPE_TT_AD -> {
                val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
                val adSlot = AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量为1到3条
                    .setImageAcceptedSize(1080, 1920) //这个参数设置即可，不影响模板广告的size
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build()
                mTTAdNative.loadRewardVideoAd(
                    adSlot,
                    object : TTAdNative.RewardVideoAdListener {
                        override fun onError(code: Int, message: String?) {
                            MyLogger.d(
                                TAG,
                                "onError  >> $code  ，   errorMessage  >> $message"
                            )
                            // The code and message are joined into one string because the
                            // listener's onError takes a single message.
                            listener?.onError("errorCode  >> $code  ，errorMessage  >> $message")
                        }

                        override fun onRewardVideoCached() {
                            listener?.onAdCache()
                            MyLogger.d(TAG, "onRewardVideoCached")
                        }

                        // A null ad stores nothing, but onAdLoad below is still called.
                        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                            ad?.let {
                                mTTRewardVideoAd = it
                                mTTRewardVideoAd?.setShowDownLoadBar(true)
                                mTTRewardVideoAd?.setRewardAdInteractionListener(object :
                                    TTRewardVideoAd.RewardAdInteractionListener {
                                    override fun onAdShow() {
                                        listener?.onAdShow()
                                        MyLogger.d(
                                            TAG,
                                            "onAdShow"
                                        )
                                    }

                                    override fun onAdVideoBarClick() {
                                        listener?.onAdVideoBarClick()
                                        MyLogger.d(
                                            TAG,
                                            "onAdVideoBarClick"
                                        )
                                    }

                                    override fun onAdClose() {
                                        listener?.onAdClose()
                                        MyLogger.d(
                                            TAG,
                                            "onAdClose"
                                        )
                                    }

                                    override fun onVideoComplete() {
                                        listener?.onVideoComplete()
                                        MyLogger.d(
                                            TAG,
                                            "onVideoComplete"
                                        )
                                    }

                                    override fun onVideoError() {
                                        listener?.onAdError()
                                        MyLogger.d(
                                            TAG,
                                            "onVideoError"
                                        )
                                    }

                                    override fun onRewardVerify(
                                        rewardVerify: Boolean,
                                        rewardAmount: Int,
                                        rewardName: String?,
                                        errorCode: Int,
                                        errorMsg: String?
                                    ) {
                                        // Only the verify flag is passed on. The reward amount,
                                        // name and error fields are ignored.
                                        listener?.onRewardVerify(rewardVerify)
                                        MyLogger.d(
                                            TAG,
                                            "onRewardVerify"
                                        )
                                    }

                                    override fun onSkippedVideo() {
                                        MyLogger.d(
                                            TAG,
                                            "onSkippedVideo"
                                        )
                                    }
                                })

                                // Download events are only logged, except onInstalled, which also
                                // notifies the listener.
                                mTTRewardVideoAd?.setDownloadListener(object :
                                    TTAppDownloadListener {
                                    override fun onIdle() {
                                        Logger.log("穿山甲监听:onIdle")
                                    }

                                    override fun onDownloadActive(
                                        totalBytes: Long,
                                        currBytes: Long,
                                        fileName: String?,
                                        appName: String?
                                    ) {

                                        Logger.log("穿山甲监听:onDownloadActive---$fileName   $appName")
                                    }

                                    override fun onDownloadPaused(
                                        totalBytes: Long,
                                        currBytes: Long,
                                        fileName: String?,
                                        appName: String?
                                    ) {

                                        Logger.log("穿山甲监听:onDownloadPaused---$fileName   $appName")
                                    }

                                    override fun onDownloadFailed(
                                        totalBytes: Long,
                                        currBytes: Long,
                                        fileName: String?,
                                        appName: String?
                                    ) {

                                        Logger.log("穿山甲监听:onDownloadFailed---$fileName   $appName")
                                    }

                                    override fun onDownloadFinished(
                                        totalBytes: Long,
                                        fileName: String?,
                                        appName: String?
                                    ) {

                                        Logger.log("穿山甲监听:onDownloadFinished---$fileName   $appName")
                                    }

                                    override fun onInstalled(
                                        fileName: String?,
                                        appName: String?
                                    ) {

                                        Logger.log("穿山甲监听:onInstalled---$fileName   $appName")
                                        // Empty strings are passed instead of the file and app
                                        // names received here.
                                        listener?.onInstalled("", "")
                                    }
                                })
                            }
                            // This runs whether or not an ad arrived.
                            listener?.onAdLoad()
                        }

                        // The listener receives onAdCache from this overload as well as from the
                        // no-argument one above.
                        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                            listener?.onAdCache()
                        }

                    })
            }
            ADVERT_TYPE_TENCENT_AD -> {
                // The Tencent SDK delivers load, cache, show, reward and close events through this
                // one listener object.
                val rewardVideoADListener: RewardVideoADListener = object : RewardVideoADListener {
                    override fun onADLoad() {
                        listener?.onAdLoad()
                    }

                    override fun onVideoCached() {
                        listener?.onAdCache()
                    }

                    override fun onADShow() {
                        listener?.onAdShow()
                    }

                    override fun onADExpose() {
                    }

                    // Any reward callback counts as verified, whatever the map contains.
                    override fun onReward(map: Map<String, Any>?) {
                        listener?.onRewardVerify(true)
                    }

                    override fun onADClick() {
                        listener?.onAdVideoBarClick()
                    }

                    override fun onVideoComplete() {
                        listener?.onVideoComplete()
                    }

                    override fun onADClose() {
                        listener?.onAdClose()
                    }

                    override fun onError(adError: com.qq.e.comm.util.AdError?) {
                        // The message includes the SDK error code and text along with the code id,
                        // so the failing slot can be identified.
                        listener?.onError("平台2:${adError?.errorCode}  ${adError?.errorMsg}   $codeId")
                    }
                }
                // The new Tencent ad replaces any earlier one, and this listener is bound to it.
                mRewardVideoAd =
                    RewardVideoAD(context, codeId, rewardVideoADListener)
                mRewardVideoAd?.loadAD()
            }
            ADVERT_TYPE_GRO_MORE -> {
                mGroMoreVideoAd = GMRewardAd(context, codeId)
                mGroMoreVideoAd?.run {
                    // The video is requested muted with volume 0 in portrait orientation.
                    loadAd(
                        GMAdSlotRewardVideo.Builder()
                            .setMuted(true)
                            .setVolume(0f)
                            .setGMAdSlotGDTOption(
                                GMAdOptionUtil.getGMAdSlotGDTOption().build()
                            ).setOrientation(TTAdConstant.VERTICAL)
                            .build(),
                        object : GMRewardedAdLoadCallback {
                            // Nothing happens on load, so for GroMore the listener first hears
                            // from the cached callback.
                            override fun onRewardVideoAdLoad() {

                            }

                            override fun onRewardVideoCached() {
                                mGroMoreVideoAd?.run {
                                    // The show listener is attached only if the ad reports ready.
                                    // onAdCache below is called either way, and a not-ready ad is
                                    // also skipped by showVideoAdvert.
                                    if (isReady) {
                                        setRewardAdListener(object : GMRewardedAdListener {
                                            override fun onRewardedAdShow() {
                                                listener?.onAdShow()
                                            }

                                            override fun onRewardedAdShowFail(error: AdError) {
                                                listener?.onError(error.thirdSdkErrorMessage)
                                            }

                                            override fun onRewardClick() {
                                                listener?.onAdVideoBarClick()
                                            }

                                            override fun onRewardedAdClosed() {
                                                listener?.onAdClose()
                                            }

                                            override fun onVideoComplete() {
                                                listener?.onVideoComplete()
                                            }

                                            override fun onVideoError() {
                                                listener?.onAdError()
                                            }

                                            override fun onSkippedVideo() {

                                            }

                                            override fun onRewardVerify(reward: RewardItem) {

                                                // The verify flag from the RewardItem is passed on.
                                                listener?.onRewardVerify(reward.rewardVerify())
                                            }

                                        })
                                    }
                                }
                                listener?.onAdCache()
                            }

                            override fun onRewardVideoLoadFail(error: AdError) {
                                // Load failure is reported with the GroMore error code and
                                // message.
                                listener?.onError("errorCode  >> ${error.code}  ，errorMessage  >> ${error.message}")
                            }

                        }
                    )
                }
            }
            else -> {

            }
        }
    }

    // Fallback code id used for a single retry when a banner fails to load
    private fun getSpareCodeId(codeId: String): String {
        // Code ids missing from this table come back unchanged, so the retry then repeats the same
        // id.
        return when (codeId) {
            "946014571" -> "946058117"
            "948023176" -> "946058189"
            "945971703" -> "946058200"
            "945971782" -> "946058195"
            else -> codeId
        }
    }

    /**
     * Shows a banner in layout. Two listed code ids and the GroMore platform go to
     * getGMBannerAdvert. Everything else goes to getBannerAdvert, with one retry under the spare
     * code id if the first load fails.
     */
    fun showBannerAdvert(
        platform: Int,
        activity: Activity?,
        advertCodeId: String,
        width: Int,
        height: Int,
        layout: ViewGroup?
    ) {
        // This path passes no listener, so failures are neither reported nor retried.
        if ("948023176" == advertCodeId || "948048901" == advertCodeId || platform == ADVERT_TYPE_GRO_MORE) {
            getGMBannerAdvert(
                activity = activity,
                codeId = advertCodeId,
                group = layout,
                width = width,
                height = height
            )

            return
        }
        // Resetting here gives each call one retry. A second call made while the first is still
        // loading also resets the count shared by both.
        mShowBannerRetryCount = 0
        getBannerAdvert(
            platform = platform,
            activity = activity,
            codeId = advertCodeId,
            group = layout,
            width = width.toFloat(),
            height = height.toFloat(),
            object :
                AdvertCallbackListener {
                // Trace: the count starts at 0, the first error starts the spare-id request and
                // sets the count to 1, and any later error on this listener only logs.
                override fun onError(message: String?) {
                    super.onError(message)
                    if (mShowBannerRetryCount == 0) {
                        val spareCodeId = getSpareCodeId(advertCodeId)
                        // The retry passes a null listener, so its own failure starts no further
                        // retry and is not logged.
                        getBannerAdvert(
                            platform = platform,
                            activity = activity,
                            codeId = spareCodeId,
                            group = layout,
                            width = width.toFloat(),
                            height = height.toFloat(),
                            listener = null
                        )
                        mShowBannerRetryCount += 1
                    }
                    Logger.log("showBannerAdvert onError :$message")
                }

                // Follows the same one-time spare-id retry as onError.
                override fun onAdError() {
                    super.onAdError()
                    if (mShowBannerRetryCount == 0) {
                        val spareCodeId = getSpareCodeId(advertCodeId)
                        getBannerAdvert(
                            platform = platform,
                            activity = activity,
                            codeId = spareCodeId,
                            group = layout,
                            width = width.toFloat(),
                            height = height.toFloat(),
                            listener = null
                        )
                        mShowBannerRetryCount += 1
                    }
                    Logger.i("showBannerAdvert onAdError")
                }
            })
    }

    /**
     * The TT banner and GroMore banner are destroyed and their fields cleared. The TT reward video
     * is only dropped. The Tencent video is dropped and the GroMore video destroyed only once the
     * screen they were loaded for is finishing or gone, so another screen's destroy does not end
     * them. The full-screen ad is left as it is.
     */
    fun destroyBannerAdvert() {
        mTTBannerExpressAd?.destroy()
        mTTBannerExpressAd = null
        mTTRewardVideoAd?.let {
            mTTRewardVideoAd = null
        }
        // With a null activity, null != false is true. With a finishing activity, true != false is
        // true. A live activity that is not finishing gives false and keeps both videos.
        if (mVideoActivity?.isFinishing != false) {
            mRewardVideoAd = null
            mGroMoreVideoAd?.destroy()
            mGroMoreVideoAd = null
        }
        mGroMoreBannerAD?.destroy()
        mGroMoreBannerAD = null
    }

    /**
     * Plays the video that getVideoAdvert stored for this platform. If nothing is loaded, or the
     * ad is not valid or not ready, it returns without any callback.
     */
    fun showVideoAdvert(platform: Int?, activity: Activity?) {
        when (platform) {
            ADVERT_TYPE_TT_AD -> {
                mTTRewardVideoAd?.showRewardVideoAd(activity)
            }
            ADVERT_TYPE_TENCENT_AD -> {
                // The Tencent ad is shown only when its validity check returns VALID. An expired
                // or already shown ad is skipped silently.
                if (mRewardVideoAd?.checkValidity() == VideoAdValidity.VALID) {
                    mRewardVideoAd?.showAD(activity)
                }
            }
            ADVERT_TYPE_GRO_MORE -> {
                mGroMoreVideoAd?.run {
                    // The comparison with true lets a null or not-ready GroMore ad skip the show.
                    if (isReady == true) {
                        showRewardAd(activity)
                    }
                }
            }
        }
    }

}
