/*
 * Debounces clicks on a view and, on an accepted click, shows the fragment's popup anchored to the
 * count-time tip view.
 */
package app.cpa.detail

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R

class ToggleCountTimeTipClickListener(private val target: View, private val interval: Long,
    private val fragment: CpaTaskDetailFragment2
) : View.OnClickListener {

    override fun onClick(v: View) {

        val currentTime = System.currentTimeMillis()

        //若距离上次的点击时间大于设定时长 或 只进行选择性操作 则 需要单击监听事件
        if (currentTime - target.getLastClickTime() > interval || target is Checkable) {

            // The anchor is looked up on each accepted click, and the fragment's view must exist
            // then, because the !! throws on null.
            target.setLastClickTime(currentTime)

            //执行监听回调操作
            fragment.showPopupWindow(anchorView = fragment
                .view?.findViewById<View>(R.id.cpa_task_count_time_tip)!!)
        }
    }
}
