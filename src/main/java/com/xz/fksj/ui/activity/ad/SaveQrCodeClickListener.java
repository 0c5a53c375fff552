package com.xz.fksj.ui.activity.ad;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.ApplicationOperateUtilsKt;
import com.xz.fksj.utils.ImageUtils;
import com.xz.fksj.utils.MyUtilsKt;

/**
 * Uses the same tap delay as BackClickListener. It saves the rendered card to the gallery, then
 * opens Alipay or its website.
 */
public final class SaveQrCodeClickListener implements View.OnClickListener {
    public final long $delayMillis;
    public final ThirdActiveActivity $this_setOnSingleClickListener;
    public final View $this_singleClick;

    public SaveQrCodeClickListener(View view, long delayMillis, ThirdActiveActivity thirdActiveActivity) {
        this.$this_singleClick = view;
        this.$delayMillis = delayMillis;
        this.$this_setOnSingleClickListener = thirdActiveActivity;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(this.$this_singleClick) > this.$delayMillis || (this.$this_singleClick instanceof Checkable)) {
            OnSingleClickListenerKt.setLastClickTime(this.$this_singleClick, currentTimeMillis);
            TextView textView = (TextView) this.$this_singleClick;
            ImageUtils imageUtils = ImageUtils.INSTANCE;
            ThirdActiveActivity thirdActiveActivity = this.$this_setOnSingleClickListener;
            // The card is rendered at tap time, from whatever the views show at that moment.
            imageUtils.saveBmp2Gallery(thirdActiveActivity, ThirdActiveActivity.captureCardBitmap(thirdActiveActivity));
            ToastUtils.showShort("二维码已保存至相册");
            // When the Alipay app is not installed, the Alipay website opens in an external
            // browser instead.
            if (MyUtilsKt.isInstallAlipay(this.$this_setOnSingleClickListener)) {
                ApplicationOperateUtilsKt.launcherAppByPackageName(this.$this_setOnSingleClickListener, "com.eg.android.AlipayGphone");
            } else {
                MyUtilsKt.openUrlByOutSideBrowser(this.$this_setOnSingleClickListener, "https://ds.alipay.com");
            }
        }
    }
}
