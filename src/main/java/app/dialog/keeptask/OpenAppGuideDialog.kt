/*
 * Tells the user that the app installed for a trial is ready to open. The name travels in the
 * fragment arguments, so it survives re-creation, and the button only calls the listener.
 */
package app.dialog.keeptask

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.click
import com.xz.fksj.R
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 * 试玩应用已安装后的引导：提示打开目标应用，按钮交给监听方处理（关闭也由监听方决定）。
 */
class OpenAppGuideDialog : BannerDialogFragment() {

    companion object {
        /**
         * The app name is stored under app_name, the key initView reads back.
         */
        fun newInstance(appName: String): OpenAppGuideDialog {
            val args = Bundle()
            args.putString("app_name", appName)
            val fragment = OpenAppGuideDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private var listener: IDialogClickBtnListener? = null

    fun setDialogClickListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    /** 在给定的 FragmentManager 中只显示一次 */
    fun showIn(fm: FragmentManager) = showOnce(fm)

    override fun getContentView(): Int = R.layout.dialog_open_app_guide

    override fun initView() {
        cantCloseDialog()
        // Missing arguments leave the name empty, so the text shows empty brackets instead of
        // failing.
        val appName = arguments?.getString("app_name") ?: ""
        requireView().findViewById<TextView>(R.id.open_app_guide_desc_tv).text =
            "《$appName》已安装完成\n打开应用按要求试玩即可领取赏金"
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.open_app_guide_btn).click {
            listener?.onButtonClick()
        }
    }
}
