// Stand-in for the voice-ad SDK's count-down text (com.meltara.speech.voicereadsdk.ui.widget.CountDownTextView): counts
// seconds down in its text and runs a callback at zero.
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountDownTextView extends AppCompatTextView {
    private CountDownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(int seconds, String suffix, Runnable onFinish) {
        cancelCountDown();
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished / 1000 + 1) + suffix);
            }

            @Override
            public void onFinish() {
                if (onFinish != null) onFinish.run();
            }
        }.start();
    }

    public void cancelCountDown() {
        if (timer != null) timer.cancel();
        timer = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
    }
}
