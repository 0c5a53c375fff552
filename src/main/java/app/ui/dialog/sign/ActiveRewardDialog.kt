/*
 * Shows a reward string in a dialog that closes itself three seconds after its view is set up.
 * newInstance stores the string under "reward", and initView reads it back into the text view and
 * starts the timer. onStart removes the background dimming once the dialog window exists.
 */
package app.ui.dialog.sign

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.base.BannerDialogFragment
import app.base.BaseActivity
import com.xz.fksj.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *======================================================
 * 描述:活跃签到，领取奖励弹窗,固定3s 消失
 *======================================================
 **/
class ActiveRewardDialog : BannerDialogFragment() {
    companion object {
        fun newInstance(rewardStr: String): ActiveRewardDialog {
            return ActiveRewardDialog().apply {
                arguments = Bundle().apply {
                    putString("reward", rewardStr)
                }
            }
        }
    }

    override fun getContentView(): Int = R.layout.dialog_new_sign_active_receive_reward
    override fun initView() {
        arguments?.getString("reward")?.let {
            requireView().findViewById<TextView>(R.id.dialog_new_sign_active_receive_reward).text = it
        }
        cantCloseDialog()
        //3秒后自动消失
        (mAttachActivity as BaseActivity).lifecycleScope.launch(Dispatchers.Main) {
            // The timer runs in the host activity's lifecycleScope, so it is cancelled when that
            // activity is destroyed, not when the dialog is closed earlier.
            delay(3000)
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        //透明
        dialog?.window?.setDimAmount(0f);
    }

    override fun initListener() {
    }
}
