/*
 * Routes a throttled tap on the home action button to one of three requests, after logging an
 * analytics event and clearing the sign dialog flag. Which request runs depends on whether the
 * new-user task is finished and whether the user is logged in.
 */
package app.home.fragment

import android.view.View
import android.widget.Checkable
import com.umeng.analytics.MobclickAgent
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.utils.isFinishNewUserTask

class HomeActionButtonClickListener(
    private val view: View,
    private val minInterval: Long,
    private val fragment: HomeFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = view.getLastClickTime()
        if (now - lastClickTime > minInterval || view is Checkable) {
            view.setLastClickTime(now)
            MobclickAgent.onEvent(fragment.requireContext(), "home_fragment_action_button_click")
            // Cleared on every accepted click, whichever branch below runs.
            fragment.isSignDialogShown = false
            // When the task is finished, logged-in users go through taskVm with 0 as the third
            // argument and others through homeVm with 1. Both pass empty strings and true.
            if (isFinishNewUserTask()) {
                if (LoginUtils.isLogin()) {
                    fragment.taskVm.requestTaskDispatchData("", "", 0, true)
                } else {
                    fragment.homeVm.requestTaskDispatch("", "", 1, true)
                }
            } else {
                // When the task is unfinished, it is requested only if MainActivity has not
                // flagged a login success as handled. This requires the attached activity to be a
                // MainActivity.
                if (!(fragment.mAttachActivity as MainActivity).getLoginSuccessHandledFlag()) {
                    fragment.homeVm.requestNewUserTask(true)
                }
            }
        }
    }
}
