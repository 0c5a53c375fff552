/*
 * Shows a download-failure notice that back and outside taps can't close; its one button calls the
 * listener, which decides what follows.
 */
package app.dialog.keeptask

import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.click
import android.widget.TextView
import com.xz.fksj.R
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 * 多次下载失败后的提示：建议检查网络与存储空间后稍后再试，按钮交给监听方处理。
 */
class DownloadFailDialog : BannerDialogFragment() {

    companion object {
        fun newInstance(): DownloadFailDialog = DownloadFailDialog()
    }

    private var listener: IDialogClickBtnListener? = null

    fun setDialogClickListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    override fun getContentView(): Int = R.layout.dialog_download_fail

    override fun initView() {
        cantCloseDialog()
    }

    /**
     * The dialog doesn't dismiss itself here, so without a listener the button does nothing.
     */
    override fun initListener() {
        requireView().findViewById<TextView>(R.id.download_fail_btn).click {
            listener?.onButtonClick()
        }
    }
}
