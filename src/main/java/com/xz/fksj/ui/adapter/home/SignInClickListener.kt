/*
 * Handles taps on a sign-in row. After the usual per-view throttle, it checks two completion
 * labels inside view: if either is visible, it only shows the model's toast, and otherwise it
 * forwards the tap to the adapter's item listener with the holder's position. Both labels must
 * exist in view, because their lookups are read without a null check.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.HomeDetailResponseBean
import app.home.task.holder.UserSignHolder

class SignInClickListener(
    private val clickedView: View,
    private val throttleMillis: Long,
    private val view: View,
    private val model: HomeDetailResponseBean.HomeModel,
    private val adapter: HomeRecyclerViewAdapter,
    private val holder: UserSignHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        val lastClickTime = clickedView.lastClickTime
        // The test is strict, so a tap exactly throttleMillis after the last accepted one is
        // dropped; Checkable views are never throttled.
        if (nowTime - lastClickTime > throttleMillis || clickedView is Checkable) {
            // The time is stamped before the branch, so a tap that only shows the toast also
            // restarts the throttle window.
            clickedView.lastClickTime = nowTime
            // Already signed today or fully signed: only show the toast
            if (view.findViewById<TextView>(
                    R.id.item_sign_status_today_sign_is_complete_tv
                ).visibility == View.VISIBLE
                || view.findViewById<TextView>(R.id.item_sign_status_all_sign_is_complete_tv).visibility == View.VISIBLE
            ) {
                ToastUtils.showShort(model.toast)
            } else {
                HomeRecyclerViewAdapter.getListener(adapter)?.onItemClick(model, holder.adapterPosition)
            }
        }
    }

}
