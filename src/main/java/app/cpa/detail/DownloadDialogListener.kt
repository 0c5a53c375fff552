/*
 * On the hint dialog's button click, opens GetDownloadLinkBrowserActivity from the dialog's
 * activity with the fragment's advert download URL.
 */
package app.cpa.detail

import app.dialog.keeptask.DownloadHintDialog
import com.xz.fksj.ui.activity.web.GetDownloadLinkBrowserActivity
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 * 下载提示弹窗的点击事件监听器
 */
class DownloadDialogListener(
    private val dialog: DownloadHintDialog,
    private val fragment: CpaDetailBaseFragment
) : IDialogClickBtnListener {

    override fun onButtonClick() {
        GetDownloadLinkBrowserActivity.launch(dialog.mAttachActivity, fragment.mAdvertInfo.downloadUrl)
    }
}
