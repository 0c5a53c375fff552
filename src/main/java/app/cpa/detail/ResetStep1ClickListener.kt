/*
 * Handles clicks on the step-one custom frame layout with debouncing: it cancels the fragment's
 * countdown, resets the step-one button label, passes the target to handleClick unless that step
 * is already completed, and ends the scale animation.
 */
package app.cpa.detail

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.widget.CpaDetailCustomFrameLayout

class ResetStep1ClickListener(private val target: View, private val interval: Long,
                                      private val fragment: CpaTaskDetailFragment2
) : View.OnClickListener {

    override fun onClick(v: View) {

        val currentTime = System.currentTimeMillis()

        //若距离上次的点击时间大于设定时长 或 只进行选择性操作 则 需要单击监听事件
        if (currentTime - target.getLastClickTime() > interval || target is Checkable) {

            target.setLastClickTime(currentTime)

            //执行监听回调操作
            fragment.countDownTimer?.cancel()

            fragment.view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)!!
                .setButtonText("开始任务")

            // target must be a CpaDetailCustomFrameLayout, or the cast throws; a completed step is
            // not handled again, but the countdown cancel, label reset and animation end still
            // run.
            if (!(target as CpaDetailCustomFrameLayout).isCompleted) {

                fragment.handleClick(target)
            }

            fragment.scaleAnimator?.end()
        }
    }
}
