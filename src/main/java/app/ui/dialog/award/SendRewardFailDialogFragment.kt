/*
 * Shows a failure dialog for sending a reward, with no data of its own. initView only calls
 * cantCloseDialog. The action button hands off to a caller-set listener or dismisses, and the
 * service text opens the QQ user service with the current context. Both clicks pass through a
 * tap-throttling onClick helper.
 */
package app.ui.dialog.award

import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.openQQUserService

/**
 * 发放奖励失败的弹窗
 */
class SendRewardFailDialogFragment : BannerDialogFragment() {

    companion object {
        /** 单例实现 */
        val instance: SendRewardFailDialogFragment by lazy { SendRewardFailDialogFragment() }

        /** 获取到实例 */
        fun newInstance(): SendRewardFailDialogFragment {
            // A new dialog each call, so no listener or screen of an earlier call is kept.
            return SendRewardFailDialogFragment()
        }
    }

    /**
     * 点击回调
     */
    private var listener: IDialogClickBtnListener? = null

    /**
     * The listener is kept only in this field, so without a call here the action button just
     * dismisses the dialog.
     */
    fun setListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    /**
     * 获取布局资源
     */
    override fun getContentView(): Int {
        return R.layout.dialog_send_reward_fail
    }

    override fun initView() {
        cantCloseDialog()
    }

    override fun initListener() {
        requireView().findViewById<Button>(R.id.dialog_action_btn) onClick {
            listener?.let {
                it.onButtonClick()
            } ?: dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.dialog_service_tv) onClick {
            // This click leaves the dialog open and only calls openQQUserService.
            openQQUserService(requireContext())
        }
    }

}

/**
 * 防重复点击：800毫秒内的重复点击被忽略（可选中的控件除外）
 */
private inline infix fun <T : View> T.onClick(crossinline block: (T) -> Unit) {
    val time = 800L
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // With a stored time of 2000, a click at 2700 is dropped (700 ≤ 800), while one at 2900
        // runs and becomes the new stored time.
        if (currentTimeMillis - getLastClickTime() > time || this is Checkable) {
            setLastClickTime(currentTimeMillis)
            block(this)
        }
    }
}
