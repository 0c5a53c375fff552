/*
 * Applies the same click throttle to OtherTaskHolder items. A click goes to the adapter's item
 * listener only when more than interval ms have passed since this view's last accepted click, or
 * when the view is Checkable.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.Checkable
import app.home.task.holder.OtherTaskHolder
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean

/**
 * 防快速点击item包裹类
 * 通过获取点击时间的间隔来判断是否快速点击了 超过认为不是快速点击 || 是checkable都判定响应事件 其余不响应
 */
class SingleClickWrappedItemListener(
    private val view: View,
    private val interval: Long,
    private val adapter: HomeRecyclerViewAdapter,
    private val model: HomeDetailResponseBean.HomeModel,
    private val holder: OtherTaskHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        //当前点击的时间
        val currentClickTime = System.currentTimeMillis()
        //间隔来判断是否快速点击
        val elapsedTime = currentClickTime - getLastClickTime(view)
        if (elapsedTime > interval || view is Checkable) {
            //更新上次点击的时间
            setLastClickTime(view, currentClickTime)
            //处理正常逻辑
            val listener = HomeRecyclerViewAdapter.getListener(adapter)
            listener?.onItemClick(model, holder.adapterPosition)
        }
    }
}
