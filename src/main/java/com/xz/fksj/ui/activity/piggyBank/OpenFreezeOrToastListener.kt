/*
 * On a debounced tap of a ConstraintLayout, opens FreezeActivity when the activity's
 * piggyBankStatus is 1 and otherwise shows a short toast saying the piggy bank is still locked.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * 跳转冻结列表或Toast提示存钱罐未解锁
 * */
class OpenFreezeOrToastListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: PiggyBankActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - getLastClickTime(target) > delayMillis || target is Checkable) {
            setLastClickTime(target, current)
            target as ConstraintLayout
            // Only the exact value 1 opens the page; every other status, including 0, gives the
            // toast.
            if (activity.piggyBankStatus == 1) FreezeActivity.start(activity) else ToastUtils.showShort("当前存钱罐未解锁，请解锁后再来")
        }
    }
}
