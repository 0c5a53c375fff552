/*
 * Debounces clicks on a text view and, on an accepted click, toggles the fragment's tutorial, the
 * same action ImageActionClickListener takes.
 */
package app.cpa.detail

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class TextActionClickListener(private val target: View, private val interval: Long,
                                      private val fragment: CpaTaskDetailFragment2
) : View.OnClickListener {

    override fun onClick(v: View) {

        // The clicked view v is unused; both the throttle check and the time stamp use target.
        val currentTime = System.currentTimeMillis()

        //若距离上次的点击时间大于设定时长 或 只进行选择性操作 则 需要单击监听事件
        if (currentTime - target.getLastClickTime() > interval || target is Checkable) {

            target.setLastClickTime(currentTime)

            fragment.toggleTutorial()
        }
    }
}
