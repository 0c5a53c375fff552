/*
 * Handles a hint dialog's button press by opening the download-link browser screen for a given
 * url.
 */
package app.dialog.newusertask

import android.content.Intent
import app.dialog.keeptask.DownloadHintDialog
import com.xz.fksj.ui.activity.web.GetDownloadLinkBrowserActivity
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 * Dialog button callback that opens [GetDownloadLinkBrowserActivity] with [url].
 */
class DownloadLinkDialogListener(
    private val fragment: DownloadHintDialog,
    private val url: String,
) : IDialogClickBtnListener {

    override fun onButtonClick() {
        // The fragment's hosting activity is the Intent's context, and the link travels under the
        // "url" extra key.
        val intent = Intent(fragment.activity, GetDownloadLinkBrowserActivity::class.java).apply {
            putExtra("url", url)
        }
        fragment.startActivity(intent)
    }
}
