// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.CloseCountDownTimer; not published):
// the count-down of a close button: shows the seconds left (unless hidden), then the close icon; on the app-info page it
// shows the close button and lets it close the page once the delay has passed.
package com.lansalix.ad.replacelib.ofs;

import android.os.CountDownTimer;
import android.view.View;

import com.lansalix.ad.R;
import com.lansalix.ad.ui.activity.SpeechVoiceAppInfoActivity;
import com.lansalix.ad.ui.custom.CountDownCloseImg;

public class CloseCountDownTimer extends CountDownTimer {
    public CountDownCloseImg img;
    public boolean closeEnable;
    public String unit;
    public boolean hideTime;
    public int seconds;
    public SpeechVoiceAppInfoActivity page;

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

    public CloseCountDownTimer(SpeechVoiceAppInfoActivity page, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.page = page;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (img == null) return;
        int left = (int) ((millisUntilFinished + 999) / 1000);
        img.tvTime.setVisibility(hideTime ? View.GONE : View.VISIBLE);
        img.tvTimeUnit.setVisibility(hideTime ? View.GONE : View.VISIBLE);
        img.tvTime.setText(String.valueOf(left));
        img.tvTimeUnit.setText(unit);
    }

    @Override
    public void onFinish() {
        if (page != null) {
            page.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
            page.setCloseEnabled(true);
            return;
        }
        img.timer = null;
        img.showCloseView();
    }
}
