// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.CloseCountDownTimer; not published):
// the count-down of a close button: shows the seconds left (unless hidden), then the close icon.
package com.lansalix.ad.replacelib.ofs;

import android.os.CountDownTimer;
import android.view.View;

import com.lansalix.ad.ui.custom.CountDownCloseImg;

public class CloseCountDownTimer extends CountDownTimer {
    public final CountDownCloseImg img;
    public final boolean closeEnable;
    public final String unit;
    public final boolean hideTime;
    public final int seconds;

    public CloseCountDownTimer(CountDownCloseImg img, boolean closeEnable, String unit, boolean hideTime, int seconds,
                               long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.img = img;
        this.closeEnable = closeEnable;
        this.unit = unit;
        this.hideTime = hideTime;
        this.seconds = seconds;
        img.setEnabled(closeEnable);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int left = (int) ((millisUntilFinished + 999) / 1000);
        img.tvTime.setVisibility(hideTime ? View.GONE : View.VISIBLE);
        img.tvTimeUnit.setVisibility(hideTime ? View.GONE : View.VISIBLE);
        img.tvTime.setText(String.valueOf(left));
        img.tvTimeUnit.setText(unit);
    }

    @Override
    public void onFinish() {
        img.timer = null;
        img.showCloseView();
    }
}
