/*
 * Debounces clicks on a text view and passes accepted ones to the fragment's handleClick as a
 * TextView.
 */
package app.cpa.detail

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class SecondTextClickListener(private val target: View, private val interval: Long,
    private val fragment: CpaTaskDetailFragment2
) : View.OnClickListener {

    override fun onClick(v: View) {

        val currentTime = System.currentTimeMillis()

        //若距离上次的点击时间大于设定时长 或 只进行选择性操作 则 需要单击监听事件
        if (currentTime - target.getLastClickTime() > interval || target is Checkable) {

            // The handleClick call below casts target, so target must be a TextView; any other
            // view type throws ClassCastException.
            target.setLastClickTime(currentTime)

            //执行监听回调操作
            fragment.handleClick(target as TextView)
        }
    }
}
