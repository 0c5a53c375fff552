package com.xz.fksj.utils.advert

/**
 * Events of one ad load and show, from any platform. Every event has an empty default, so a
 * listener overrides only those it handles.
 */
interface AdvertCallbackListener {
    /** The load failed; message says why. */
    fun onError(message: String?) {}

    /** The ad data arrived. */
    fun onAdLoad() {}

    /** The ad (video) is cached and can be shown. */
    fun onAdCache() {}

    fun onAdShow() {}

    /** Showing or playing the ad failed. */
    fun onAdError() {}

    fun onAdClose() {}

    fun onAdVideoBarClick() {}

    fun onVideoComplete() {}

    /** The platform's verdict on the reward of a rewarded video. */
    fun onRewardVerify(rewardVerify: Boolean) {}

    /** The app the ad advertised was installed. */
    fun onInstalled(fileName: String?, appName: String?) {}
}
