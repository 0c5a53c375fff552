/*
 * Filters rapid clicks on the reward text in NewUserTaskDialog. It hides the guide if it is
 * showing, then branches on login state and on the dialog's status. The branches either start a
 * reward request, report the reward as already taken, show the cash-out dialog or handle the
 * current task.
 */
package app.dialog.newusertask

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.business.LoginUtils

/**
 * Reward button click listener in NewUserTaskDialog.
 * Handles login check, task/reward operation dispatching.
 */
class RewardClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val dialog: NewUserTaskDialog,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val current = System.currentTimeMillis()
        if (current - target.lastClickTime > intervalMillis || target is Checkable) {
            target.lastClickTime = current
            val textView = target as TextView
            // The click does nothing unless isAliPayChecked is true or isLaunchedApp is false.
            if (dialog.isAliPayChecked() || !dialog.isLaunchedApp()) {
                if (dialog.requireView().findViewById<FrameLayout>(R.id.fl_guide_new_user_container).visibility == View.VISIBLE) {
                    dialog.hideGuideOf()
                }
                // A logged-out user triggers the host activity's login check and closes the
                // dialog. This requires the dialog to be attached to a MainActivity.
                if (LoginUtils.isLogin()) {
                    // Status 2 shows the loading overlay. It calls the reward view model when the
                    // stored "user_reward_to" value is 1, and the task view model otherwise.
                    if (dialog.status == 2) {
                        dialog.requireView().findViewById<View>(R.id.fl_new_user_loading).visible()
                        if (SpUtils.getInt("user_reward_to") == 1) {
                            dialog.getRewardViewModelOf().receiveReward()
                        } else {
                            dialog.getTaskViewModelOf().receiveTaskReward()
                        }
                    } else if (dialog.status == 3) {
                        ToastUtils.showShort("您已领取过奖励")
                    } else if (!dialog.isPopupShowing()) {
                        dialog.invokeShowCashOutDialog()
                    } else {
                        dialog.handleCurrentTask()
                    }
                } else {
                    (dialog.mAttachActivity as MainActivity).checkLoginOrRequest()
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }
}
