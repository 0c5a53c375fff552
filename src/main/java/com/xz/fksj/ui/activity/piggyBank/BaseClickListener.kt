package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime

/**
 * Click listener that drops repeated clicks: a click reaches onMultiClick only when more than
 * interval ms have passed since the last accepted click on the same view (the time is kept on the
 * view, so listeners replaced on rebind share it). Checkable views are never throttled.
 */
abstract class BaseClickListener(private val interval: Long = 800) : View.OnClickListener {

    abstract fun onMultiClick(v: View)

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - v.lastClickTime > interval || v is Checkable) {
            v.lastClickTime = now
            onMultiClick(v)
        }
    }
}
