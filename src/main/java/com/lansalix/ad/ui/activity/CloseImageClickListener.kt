/*
 * Handles taps on the reading page's countdown close image. A tap that passes the same tag-based
 * throttle as the close hint first lets the activity handle the close. It then reports a
 * "reading_close_click" event if a global ad detail is loaded and posts an unread-exit record with
 * the action "close". Finally it calls ExitManager.exit().
 */
package com.lansalix.ad.ui.activity

import android.view.View
import android.widget.Checkable

import com.lansalix.ad.bean.request.ReportInfo
import com.lansalix.ad.bean.request.UnreadExit
import com.lansalix.ad.entrance.SpeechVoice
import com.lansalix.ad.replacelib.ofs.ApiConstants
import com.lansalix.ad.replacelib.ofs.AppUtils
import com.lansalix.ad.replacelib.ofs.EmptyCallback
import com.lansalix.ad.replacelib.ofs.ExitManager
import com.lansalix.ad.replacelib.ofs.GsonUtils
import com.lansalix.ad.ui.custom.CountDownCloseImg

internal class CloseImageClickListener(
    private val targetView: View,
    private val throttleMs: Long,
    private val activity: SpeechVoiceActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentMs = System.currentTimeMillis()
        if (currentMs - AppUtils.getTag(targetView) > throttleMs || targetView is Checkable) {
            AppUtils.setTag(targetView, currentMs)
            // targetView must be a CountDownCloseImg; any other view makes this cast throw before
            // anything runs.
            val innerClickViewPositionHelper = targetView as CountDownCloseImg
            activity.handleCloseClick()
            SpeechVoice.mCurrentAdDetailBean?.data?.let { data ->
                val trackId = AppUtils.getPreference("speech_track_id", "") as String
                val reportInfo = ReportInfo(
                    trackId,
                    "reading_close_click",
                    "1",
                    "3.0.0.0",
                    data.adId,
                    data.sloganId,
                    (System.currentTimeMillis() / 1000).toString(),
                    ""
                )
                AppUtils.send(ApiConstants.REPORT_URL, GsonUtils.toJson(reportInfo), EmptyCallback())
            }
            //@formatter:off
            val unreadExit = UnreadExit(activity.adDetail?.data?.adId, "close")
            AppUtils.send(
                ApiConstants.UNREAD_EXIT_URL,
                GsonUtils.toJson(unreadExit), EmptyCallback()
            )
            // Exit runs last, after both send calls have returned.
            ExitManager.exit()

            //@formatter:on
            return
        }
    }
}
