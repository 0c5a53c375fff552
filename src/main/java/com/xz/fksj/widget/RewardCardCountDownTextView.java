/*
 * A compound view that shows the minutes and seconds of a countdown in two text views from its
 * inflated layout. startCountDown creates a CountDownTimer that ticks every second and writes the
 * formatted minutes and seconds. When it finishes, it shows zeros and tells the listener.
 * cancelCountDown stops the timer and drops it. While a timer is held, another startCountDown
 * restarts that same timer from its original length and ignores the new seconds and listener.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xz.fksj.R;
import com.xz.fksj.utils.TimeBean;
import com.xz.fksj.utils.TimeUtils;
import com.xz.fksj.utils.callback.ITimeTickListener;

public final class RewardCardCountDownTextView extends FrameLayout {
    /**
     * Non-null while a countdown is held; onFinish and cancelCountDown clear it.
     */
    public CountDownTimer countDownTimer;

    public RewardCardCountDownTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public final void cancelCountDown() {
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        countDownTimer = null;
    }

    public final void startCountDown(long seconds, ITimeTickListener listener) {
        CountDownTimer timer = countDownTimer;
        if (timer == null) {
            // Negative seconds show zeros, start nothing and do not tell the listener. Zero
            // seconds do start a timer, which finishes at once.
            if (seconds < 0L) {
                showZeroTime();
            } else {
                // Converts seconds to ms, e.g. 90 s becomes 90000 ms with a tick every 1000 ms.
                countDownTimer = new CountDownTimer(seconds * 1000, 1000L) {
                    @Override
                    public void onFinish() {
                        // Clears the field only while it still holds this timer, so any other
                        // timer stored there stays in place.
                        if (countDownTimer == this) {
                            countDownTimer = null;
                        }
                        showZeroTime();
                        listener.isOverTime();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        TimeBean bean = TimeUtils.INSTANCE.formatMinuteAndSecond(millisUntilFinished);
                        ((TextView) RewardCardCountDownTextView.this.findViewById(R.id.time_min_tv))
                                .setText(bean.getMinute());
                        ((TextView) RewardCardCountDownTextView.this.findViewById(R.id.time_second_tv))
                                .setText(bean.getSecond());
                    }
                };
                countDownTimer.start();
            }
        } else {
            timer.start();
        }
    }

    /**
     * Used both for negative input and when the timer finishes.
     */
    public final void showZeroTime() {
        ((TextView) findViewById(R.id.time_min_tv)).setText("00");
        ((TextView) findViewById(R.id.time_second_tv)).setText("00");
    }

    public RewardCardCountDownTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_reward_card_count_down_text_view, this, true);
    }
}
