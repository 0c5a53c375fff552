/*
 * Shows the activity's piggyToast text as a short toast on a debounced tap of a ConstraintLayout.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * 弹Toast提示
 * */
class ShowTipToastListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: PiggyBankActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - getLastClickTime(target) > delayMillis || target is Checkable) {
            setLastClickTime(target, current)
            target as ConstraintLayout
            // TextUtils.isEmpty is true for both null and an empty string, so no toast appears in
            // either case.
            if (!TextUtils.isEmpty(activity.piggyToast)) ToastUtils.showShort(activity.piggyToast)
        }
    }
}
