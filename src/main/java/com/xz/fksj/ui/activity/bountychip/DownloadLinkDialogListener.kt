/*
 * On the dialog's button click, opens the download-link browser screen with the bounty task's app
 * download URL passed as the "url" extra.
 */
package com.xz.fksj.ui.activity.bountychip

import android.content.Intent
import app.dialog.keeptask.DownloadHintDialog
import com.xz.fksj.bean.response.CrazyBountyDetailBean
import com.xz.fksj.ui.activity.web.GetDownloadLinkBrowserActivity
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 *
 * 获取下载链接监听
 */
class DownloadLinkDialogListener(
    private val dialog: DownloadHintDialog,
    private val task: CrazyBountyDetailBean.KeepTask.BountyTask
) : IDialogClickBtnListener {

    override fun onButtonClick() {
        // The dialog's host activity serves as the Intent context, and the dialog itself launches
        // the screen.
        val intent = Intent(dialog.activity, GetDownloadLinkBrowserActivity::class.java)
        intent.putExtra("url", task.app.downloadUrl)
        dialog.startActivity(intent)
    }
}
