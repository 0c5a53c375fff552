/*
 * A text view that shows the time left on a countdown as hours, minutes and seconds, leaving out
 * zero parts, and an expired label once the countdown ends. startCountDown cancels any running
 * timer and records the listener and the end time on the elapsed-realtime clock. It then starts a
 * new CountDownTimer that updates the text and passes each tick to the listener. A detach stops
 * the timer but keeps the listener and end time, and a reattach restarts the countdown for the
 * remaining whole seconds. cancelCountDown clears both, so nothing resumes.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xz.fksj.utils.TimeBean;
import com.xz.fksj.utils.TimeUtils;
import com.xz.fksj.utils.callback.ITimeTickListener;

public final class SimpleCountDownTextView extends AppCompatTextView {
    public CountDownTimer countDownTimer;
    /** Listener and end (elapsedRealtime) of the running countdown, so a reattach goes on with it. */
    private ITimeTickListener tickListener;
    private long endAt;

    public SimpleCountDownTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public final void startCountDown(long seconds, ITimeTickListener listener) {
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        // A negative count stores no listener, so a later reattach has nothing to resume.
        tickListener = seconds < 0L ? null : listener;
        // elapsedRealtime is not affected by wall-clock changes and keeps counting during deep
        // sleep, so the end time stays valid across a detach.
        endAt = SystemClock.elapsedRealtime() + seconds * 1000;
        if (seconds < 0L) {
            showExpired();
        } else {
            countDownTimer = new CountDownTimer(seconds * 1000, 1000L) {
                @Override
                public void onFinish() {
                    // The listener is dropped first, so onAttachedToWindow does not restart a
                    // countdown that has finished.
                    tickListener = null;
                    showExpired();
                    listener.isOverTime();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("\u6709\u6548\u671f\uff1a");
                    // A part is left out when it equals "0". E.g. hours "0", minutes "5" and
                    // seconds "0" show only the minutes with their unit. If all three are "0",
                    // only the prefix is shown.
                    TimeBean bean = TimeUtils.INSTANCE.formatTimeNoFill(millisUntilFinished);
                    if (!"0".equals(bean.getHours())) {
                        buffer.append(bean.getHours());
                        buffer.append("\u65f6");
                    }
                    if (!"0".equals(bean.getMinute())) {
                        buffer.append(bean.getMinute());
                        buffer.append("\u5206");
                    }
                    if (!"0".equals(bean.getSecond())) {
                        buffer.append(bean.getSecond());
                        buffer.append("\u79d2");
                    }
                    SimpleCountDownTextView.this.setText(buffer.toString());
                    // The listener gets the raw remaining milliseconds on every tick.
                    listener.timeOnTick(millisUntilFinished);
                }
            }.start();
        }
    }

    public final void showExpired() {
        setText("\u5df2\u5230\u671f");
    }

    /** Stops the countdown for good; the text stays. */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Clearing the listener stops a later attach from resuming the countdown.
        tickListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown that a detach stopped goes on to its end; one that ended meanwhile finishes now.
        if (countDownTimer == null && tickListener != null) {
            // Rounds the time left up to whole seconds: 2500 ms left gives (2500 + 999) / 1000 =
            // 3. An end that has already passed gives 0, and the restarted timer then finishes at
            // once and calls isOverTime.
            startCountDown(Math.max(0L, endAt - SystemClock.elapsedRealtime() + 999) / 1000, tickListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the timer is dropped; the listener and end time stay so that onAttachedToWindow can
        // resume.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public SimpleCountDownTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
