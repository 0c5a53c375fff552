/*
 * Displays a reward popup built from a YSBPop that newInstance puts in the arguments Bundle.
 * initView fills the title, the amount with a 元 suffix, the description and the button text. The
 * action button only dismisses, while the list link opens BillDetailActivity and then dismisses.
 * Both taps are throttled by a per-view last-click timestamp.
 */
package app.reward.dialog

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.HomeDetailResponseBean
import com.xz.fksj.ui.activity.user.BillDetailActivity
import com.xz.fksj.widget.SpecialNumberTextView

/*
* 奖励提示弹窗
*/

class RewardDialog : BannerDialogFragment() {
    companion object Factory {
        fun newInstance(data: HomeDetailResponseBean.YSBPop): RewardDialog {
            val dialog = RewardDialog()
            // The key "data" must match the one read in initView; a dialog built with the plain
            // constructor has null arguments, so initView dismisses it at once.
            dialog.arguments = Bundle().apply { putParcelable("data", data) }
            return dialog
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_reward
    }

    override fun initView() {
        val rewardData = arguments?.getParcelable<HomeDetailResponseBean.YSBPop>("data")
        if (rewardData != null) {
            requireView().findViewById<TextView>(R.id.dialog_title_tv).text = rewardData.title
            val specialNumberTextView =
                requireView().findViewById<SpecialNumberTextView>(R.id.dialog_reward_tv)
            specialNumberTextView.setCenterText(rewardData.money)
            specialNumberTextView.setRightText("元")
            requireView().findViewById<TextView>(R.id.dialog_reward_desc_tv).text = rewardData.desc
            requireView().findViewById<TextView>(R.id.dialog_action_btn).text = rewardData.btn
        } else {
            dismissAllowingStateLoss()
        }

        // This runs on both branches, including the one that has just requested dismissal.
        cantCloseDialog()
    }

    override fun initListener() {
        val actionBtn = requireView().findViewById<View>(R.id.dialog_action_btn)
        actionBtn.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A tap counts only when more than 800 ms have passed since the last accepted tap on
            // this view, so taps at 1000 and 1500 ms accept only the first; a Checkable view skips
            // the check.
            if (currentTimeMillis - actionBtn.getLastClickTime() > 800L || actionBtn is Checkable) {
                actionBtn.setLastClickTime(currentTimeMillis)
                dismissAllowingStateLoss()
            }
        }
        val toListTv = requireView().findViewById<View>(R.id.dialog_reward_click_to_list_tv)
        toListTv.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - toListTv.getLastClickTime() > 800L || toListTv is Checkable) {
                toListTv.setLastClickTime(currentTimeMillis)
                BillDetailActivity.Companion().start(requireContext())
                dismissAllowingStateLoss()
            }
        }
    }
}
