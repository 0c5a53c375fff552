/*
 * A click listener that shows a toast saying the fragment reward was already claimed, throttled by
 * a last-click time stored for the target view.
 */
package app.bounty.chip;

import android.view.View;
import android.widget.Checkable;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

/**
 * 防抖点击监听：间隔外的点击提示碎片奖励已领取
 *  @param targetView 目标触控视图
 *  @param intervalMillis 防抖间隔（毫秒）
 */
public final class ThrottledClickListener implements View.OnClickListener {

    public final View targetView;

    public final long intervalMillis;

    public ThrottledClickListener(View targetView, long intervalMillis) {
        this.targetView = targetView;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Example with 800 ms: after a click accepted at t, a click at t+500 is ignored, and one
        // at t+900 shows the toast and becomes the new reference time. Checkable views skip the
        // time check.
        if (currentTime - OnSingleClickListenerKt.getLastClickTime(targetView) > intervalMillis ||
                targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTime);
            ToastUtils.showShort("已领取碎片奖励，可查看碎片记录");
        }
    }
}
