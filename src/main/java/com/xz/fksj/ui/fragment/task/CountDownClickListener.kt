/*
 * Throttled click handler for the countdown button that starts a rewarded ad for logged-in users.
 * It gates on the fragment's canShowAd and canClickButton flags and clears canShowAd before
 * dispatching. The ad-dispatch listeners in this package set canShowAd back to true when the ad
 * completes or fails.
 */
package com.xz.fksj.ui.fragment.task

import android.view.View
import android.widget.Checkable
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.widget.CountDownTextView

/**
 * 倒计时按钮 防重复点击监听
 */
class CountDownClickListener(
        private val clickTarget: View,
        private val interval: Long,
        private val fragment: DayTaskFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis();
        if (currentTime - clickTarget.getLastClickTime() > interval || clickTarget is Checkable) {
            clickTarget.setLastClickTime(currentTime);
            val tv = (clickTarget as CountDownTextView)
            if (!LoginUtils.isLogin()) {//未登录
                (fragment.mAttachActivity as MainActivity).selectHomeTab()
            } else {
                // While canShowAd is false, clicks fall through silently, so a second ad cannot
                // start before the flag is restored.
                if (fragment.canShowAd) {
                    if (fragment.canClickButton) {
                        // The flag is cleared before dispatchRewardAd so that clicks made while
                        // the ad is being dispatched are ignored.
                        fragment.canShowAd = false
                        fragment.dispatchRewardAd()
                    } else {
                        // When the countdown does not yet allow clicking, the wait text from the
                        // fragment's daily task index is toasted instead.
                        val data = fragment.dailyTaskIndex
                        ToastUtils.showShort(data?.wailVideoText)
                    }
                }
            }
        }
    }
}
