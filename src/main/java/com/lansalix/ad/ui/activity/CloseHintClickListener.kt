/*
 * Handles taps on the reading page's close hint. An accepted tap first passes a throttle whose
 * last-click time is kept in the view's tag. It then reports a "reading_close_click" event if a
 * global ad detail is loaded. If the new-user guide is still pending, the tap only reveals the
 * guide mask, arrow and long-click image. Otherwise it hides the guide and opens an exit dialog,
 * and closing that dialog shows the guide again.
 */
package com.lansalix.ad.ui.activity

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import com.lansalix.ad.R
import com.lansalix.ad.bean.request.ReportInfo
import com.lansalix.ad.entrance.SpeechVoice
import com.lansalix.ad.replacelib.ofs.ApiConstants
import com.lansalix.ad.replacelib.ofs.AppUtils
import com.lansalix.ad.replacelib.ofs.EmptyCallback
import com.lansalix.ad.replacelib.ofs.ExitDialog
import com.lansalix.ad.replacelib.ofs.GsonUtils
import com.lansalix.ad.ui.custom.XzVoiceRoundImageView

internal class CloseHintClickListener(
    private val targetView: View,
    private val throttleMs: Long,
    private val activity: SpeechVoiceActivity
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        val currentMs = System.currentTimeMillis()
        // Taps within throttleMs of the last accepted tap are dropped unless the view is
        // Checkable. For example, with 800 ms, a tap 500 ms after the previous one does nothing.
        if (currentMs - AppUtils.getTag(targetView) > throttleMs || targetView is Checkable) {
            AppUtils.setTag(targetView, currentMs)
            val textView = targetView as TextView
            // The report uses the ad and slogan ids of the global ad detail and is skipped when
            // none is loaded.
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
            if (activity.showNewUserGuide) {
                // Clearing the flag first means the guide branch runs once, so the next accepted
                // tap goes to the exit dialog.
                activity.showNewUserGuide = false
                activity.findViewById<XzVoiceRoundImageView>(R.id.close_hint_mask).visibility = View.VISIBLE
                activity.findViewById<ImageView>(R.id.iv_guide_arrow).visibility = View.VISIBLE
                activity.findViewById<ImageView>(R.id.iv_guide_long_click).setImageResource(R.drawable.xz_voice_guide_long_click)
                return
            } else {
                activity.hideGuide()
                val exitDialog = ExitDialog(
                    activity,
                    activity.adDetail?.data,
                    activity.pageConfig?.data?.readingPageExitAlter
                )
                // The dialog is shown only while the activity is not finishing, but its close
                // callback is assigned either way.
                if (!activity.isFinishing) {
                    exitDialog.show()
                }
                // When the dialog closes, the activity's showGuideFor is called with 5.
                exitDialog.closeCallback = {
                    activity.showGuideFor(5)
                }
            }
            //@formatter:on
            return
        }
    }
}
