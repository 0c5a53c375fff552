/*
 * Debounced click handler that saves the activity's rendered card to the gallery and confirms with
 * a short toast. It then launches a payment app by package name if that app is installed, or opens
 * its web page in an outside browser otherwise.
 */
package com.xz.fksj.ui.activity.ad;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.ApplicationOperateUtilsKt;
import com.xz.fksj.utils.ImageUtils;
import com.xz.fksj.utils.MyUtilsKt;

public final class SaveQrCodeClickListener implements View.OnClickListener {
    public final long delayMillis;
    public final ThirdActiveActivity activity;
    public final View clickedView;

    public SaveQrCodeClickListener(View view, long delayMillis, ThirdActiveActivity activity) {
        this.clickedView = view;
        this.delayMillis = delayMillis;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Same debounce as BackClickListener; the time is recorded only for accepted clicks, so
        // clicks dropped within delayMillis do not extend the wait.
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(this.clickedView) > this.delayMillis || (this.clickedView instanceof Checkable)) {
            OnSingleClickListenerKt.setLastClickTime(this.clickedView, currentTimeMillis);
            TextView textView = (TextView) this.clickedView;
            ImageUtils imageUtils = ImageUtils.INSTANCE;
            ThirdActiveActivity thirdActiveActivity = this.activity;
            // The card is rendered from the live layout at click time, so whatever QR code has
            // loaded into it by then is what gets saved.
            imageUtils.saveBmp2Gallery(thirdActiveActivity, ThirdActiveActivity.captureCardBitmap(thirdActiveActivity));
            ToastUtils.showShort("二维码已保存至相册");
            // The toast is shown before the switch to the other app or the browser.
            if (MyUtilsKt.isInstallAlipay(this.activity)) {
                ApplicationOperateUtilsKt.launcherAppByPackageName(this.activity, "com.eg.android.AlipayGphone");
            } else {
                MyUtilsKt.openUrlByOutSideBrowser(this.activity, "https://ds.alipay.com");
            }
        }
    }
}
