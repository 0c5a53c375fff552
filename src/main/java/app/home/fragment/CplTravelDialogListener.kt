/*
 * Button callback for the recharge pop-up. It stores today's formatted date under a preference
 * key, opens the travel discount screen from the dialog's activity, then dismisses the dialog.
 */
package app.home.fragment

import app.ui.dialog.RechargePopDialog
import com.xz.fksj.ui.activity.task.CPLTravelDiscountActivity
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.TimeUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener

class CplTravelDialogListener(private val dialog: RechargePopDialog) : IDialogClickBtnListener {
    override fun onButtonClick() {
        super.onButtonClick()
        SpUtils.putBaseType(
            "cpl_hot_date_time",
            TimeUtils.formatTimeOfDay(
                System.currentTimeMillis()
            )
        )

        CPLTravelDiscountActivity.start(dialog.mAttachActivity)
        // dismissAllowingStateLoss does not throw if the activity's state has already been saved.
        dialog.dismissAllowingStateLoss()
    }
}
