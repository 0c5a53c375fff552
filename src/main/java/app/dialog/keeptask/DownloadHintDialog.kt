/*
 * Shows a hint on which download or install option to choose, with a subtitle, image and warning
 * picked from the type passed to newInstance. initView tells TYPE_INSTALL apart from every other
 * value, and only the install variant calls cantCloseDialog. The single button reports to the
 * listener given to setListener and then dismisses.
 */
package app.dialog.keeptask

import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import android.os.Bundle

/**
 *describe：下载/安装方式提示
 */
class DownloadHintDialog : BannerDialogFragment() {

    companion object {
        val TYPE_DOWNLOAD = 17
        val TYPE_INSTALL = 18

        fun newInstance(type: Int): DownloadHintDialog {
            val fragment = DownloadHintDialog()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var listener: IDialogClickBtnListener? = null

    fun setListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    override fun getContentView(): Int = R.layout.dialog_download_hint

    override fun initListener() {
        val button = requireView().findViewById<TextView>(R.id.dialog_btn)
        button.setOnClickListener {
            //800毫秒内的重复点击不响应
            val currentTimeMillis = System.currentTimeMillis()
            // Repeat presses within 800 ms of the last handled one are ignored unless the view is
            // Checkable; the listener runs before the dialog is dismissed.
            if (currentTimeMillis - button.getLastClickTime() > 800L || button is Checkable) {
                button.setLastClickTime(currentTimeMillis)
                listener?.onButtonClick()

                dismissAllowingStateLoss()
            }
        }
    }

    override fun initView() {
        arguments?.run {
            // getInt yields 0 when the key is missing, and 0, like any value other than
            // TYPE_INSTALL, falls to the download texts and image.
            val type = getInt("type")
            if (type == TYPE_INSTALL) {
                requireView().findViewById<TextView>(R.id.dialog_sub_title).text = "安装时请选择【继续安装】"
                requireView().findViewById<ImageView>(R.id.dialog_content_image).setImageResource(R.drawable.ic_download_hint_dialog_2)
                requireView().findViewById<TextView>(R.id.dialog_tip).text = "* 请不要点击【应用市场安装/官方安装】，否则无法获得奖励！"
                cantCloseDialog()
            } else {
                requireView().findViewById<TextView>(R.id.dialog_sub_title).text = "下载时请选择【其他下载方式】"
                requireView().findViewById<ImageView>(R.id.dialog_content_image).setImageResource(R.drawable.ic_download_hint_dialog_1)
                requireView().findViewById<TextView>(R.id.dialog_tip).text = "* 请不要点击【安全下载】，否则无法获得奖励！*"
            }
        }
    }
}
