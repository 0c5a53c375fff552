// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.SpeechCountDownTimer; not published):
// the web page may be closed once its count-down has run out.
package com.lansalix.ad.replacelib.ofs;

import android.os.CountDownTimer;

import com.lansalix.ad.ui.activity.SpeechWebActivity;

public class SpeechCountDownTimer extends CountDownTimer {
    private final SpeechWebActivity activity;

    public SpeechCountDownTimer(SpeechWebActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        AppUtils.log("web page closable in " + millisUntilFinished + " ms");
    }

    @Override
    public void onFinish() {
        activity.setCanClose(true);
    }
}
