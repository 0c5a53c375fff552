/*
 * Shows a countdown as hour, minute and second boxes inflated from view_super_countdown_layout,
 * styled and partly hidden from XML attributes in the constructor. startCountDown builds an
 * Android CountDownTimer that, once a second, formats the remaining milliseconds through TimeUtils
 * into the digit views and forwards them to an ITimeTickListener, then zeroes the digits and
 * signals the end. The timer, its listener and its end on the elapsedRealtime clock are kept in
 * fields, so a detach cancels the timer and a later attach restarts it for the time still left.
 * resetDisplay puts "00" into every digit view at construction, on negative input and on finish.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.utils.DensityUtilsKt;
import com.xz.fksj.utils.TimeBean;
import com.xz.fksj.utils.TimeUtils;
import com.xz.fksj.utils.callback.ITimeTickListener;

/**
 * @description 倒计时
 */
public final class SuperCountDownView extends FrameLayout {
    /**
     * The running timer, or null before the first start and after a detach; after a normal finish
     * or a negative restart it still holds the spent or cancelled timer, so non-null does not mean
     * running.
     */
    public CountDownTimer  countDownTimer;
    /** Listener and end (elapsedRealtime) of the running countdown, so a reattach goes on with it. */
    private ITimeTickListener tickListener;
    /**
     * Absolute end on the SystemClock.elapsedRealtime clock, which keeps counting while the view
     * is detached, so the remainder can be worked out again on reattach.
     */
    private long endAt;
    /**
     * Defaults to 3 when the attribute is absent; it is only consulted by the constructor's
     * switch, so assigning it afterwards changes no visibility.
     */
    public int             displayMode = 3;

    public SuperCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_super_countdown_layout, this, true);
        // Attributes are read by position in R.styleable.SuperCountDownView (0 unit size, 1 unit
        // color, 2 display mode, 3 digit background, 4 digit color, 5 digit size), so these
        // indices must match that styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuperCountDownView, defStyle, 0);

        displayMode = typedArray.getInteger(2, 3);//显示样式 3 时 分 秒 2 分 秒 1 秒
        int bgRes = typedArray.getResourceId(3, R.drawable.bg_countdown);
        // getDimensionPixelSize already returns pixels, hence COMPLEX_UNIT_PX below; with
        // setTextSize's default unit the size would be scaled a second time.
        int textSize = typedArray.getDimensionPixelSize(5, DensityUtilsKt.getDp(10));
        int textColor = typedArray.getColor(4, 0xffffffff);

        TextView time_hour_tv = findViewById(R.id.time_hour_tv);
        time_hour_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        time_hour_tv.setTextColor(textColor);
        time_hour_tv.setBackgroundResource(bgRes);

        TextView time_min_tv = findViewById(R.id.time_min_tv);
        time_min_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        time_min_tv.setTextColor(textColor);
        time_min_tv.setBackgroundResource(bgRes);

        TextView time_second_tv = findViewById(R.id.time_second_tv);
        time_second_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        time_second_tv.setTextColor(textColor);
        time_second_tv.setBackgroundResource(bgRes);

        int unitSize = typedArray.getDimensionPixelSize(0, DensityUtilsKt.getDp(10));
        int unitColor = typedArray.getColor(1, getResources().getColor(R.color.color_666666));

        TextView time_hour_unit = findViewById(R.id.time_hour_unit_tv);
        time_hour_unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);
        time_hour_unit.setTextColor(unitColor);

        TextView time_min_unit = findViewById(R.id.time_min_unit_tv);
        time_min_unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);
        time_min_unit.setTextColor(unitColor);


        // Mode 1 hides the hour and minute digits with their units, mode 2 hides only the hour
        // digit and its unit, and 3 or any unknown value leaves every box visible.
        switch (displayMode) {
            case 3: break;
            case 1:
                TextView time_hour_1_tv = findViewById(R.id.time_hour_tv);
                ViewExtKt.gone(time_hour_1_tv);

                TextView time_hour_unit_1 = findViewById(R.id.time_hour_unit_tv);
                ViewExtKt.gone(time_hour_unit_1);

                TextView time_min_2_tv = findViewById(R.id.time_min_tv);
                ViewExtKt.gone(time_min_2_tv);

                TextView time_min_unit_2 = findViewById(R.id.time_min_unit_tv);
                ViewExtKt.gone(time_min_unit_2);
                break;
            case 2:
                TextView time_hour_2_tv = findViewById(R.id.time_hour_tv);
                ViewExtKt.gone(time_hour_2_tv);

                TextView time_hour_unit_2 = findViewById(R.id.time_hour_unit_tv);
                ViewExtKt.gone(time_hour_unit_2);
                break;
        }
        typedArray.recycle();
        // Starts every digit at "00" before any countdown runs.
        resetDisplay();
    }

    /**
     * Starts or restarts a countdown of whole seconds, cancelling any earlier timer first so two
     * never write into the same views. A negative value stops the countdown, zeroes the display
     * and calls nothing on the listener; zero builds a timer whose start() goes straight to
     * onFinish.
     */
    public final void startCountDown(long seconds, ITimeTickListener listener) {
        // Kept only for a real countdown, so a negative call also stops onAttachedToWindow from
        // resuming anything.
        tickListener = seconds < 0 ? null : listener;
        // Example: 90 seconds at elapsedRealtime 1,000,000 gives endAt 1,090,000.
        endAt = SystemClock.elapsedRealtime() + seconds * 1000;
        if (null == countDownTimer) {

            if (seconds < 0) {
                resetDisplay();
            } else {
                // Runs seconds * 1000 ms with a 1000 ms interval; onTick receives the milliseconds
                // still remaining, beginning with close to the full span.
                countDownTimer = new CountDownTimer((seconds * 1000), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        TimeBean timeTvBean = TimeUtils.INSTANCE.formatTime(millisUntilFinished);
                        // Each digit view is looked up and null-checked on every tick, so a layout
                        // without one of these ids just skips it.
                        if (null != findViewById(R.id.time_hour_tv)) {
                            TextView time_hour_tv = findViewById(R.id.time_hour_tv);
                            time_hour_tv.setText(timeTvBean.getHours());
                        }

                        if (null != findViewById(R.id.time_min_tv)) {
                            TextView time_min_tv = findViewById(R.id.time_min_tv);
                            time_min_tv.setText(timeTvBean.getMinute());
                        }

                        if (null != findViewById(R.id.time_second_tv)) {
                            TextView time_second_tv = findViewById(R.id.time_second_tv);
                            time_second_tv.setText(timeTvBean.getSecond());
                        }

                        // The listener from this call is notified after the digits have been
                        // updated.
                        listener.timeOnTick(millisUntilFinished);

                    }

                    @Override
                    public void onFinish() {
                        // Clearing tickListener marks the countdown as done, so a later reattach
                        // does not start it again.
                        tickListener = null;
                        resetDisplay();
                        listener.isOverTime();
                    }
                };
                countDownTimer.start();
            }
        } else {
            // The old timer is cancelled before being replaced; on a negative value the cancelled
            // one stays in the field.
            countDownTimer.cancel();
            if (seconds < 0) {
                resetDisplay();
            } else {
                countDownTimer = new CountDownTimer((seconds * 1000), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        TimeBean timeTvBean = TimeUtils.INSTANCE.formatTime(millisUntilFinished);
                        if (null != findViewById(R.id.time_hour_tv)) {
                            TextView time_hour_tv = findViewById(R.id.time_hour_tv);
                            time_hour_tv.setText(timeTvBean.getHours());
                        }

                        if (null != findViewById(R.id.time_min_tv)) {
                            TextView time_min_tv = findViewById(R.id.time_min_tv);
                            time_min_tv.setText(timeTvBean.getMinute());
                        }

                        if (null != findViewById(R.id.time_second_tv)) {
                            TextView time_second_tv = findViewById(R.id.time_second_tv);
                            time_second_tv.setText(timeTvBean.getSecond());
                        }

                        listener.timeOnTick(millisUntilFinished);

                    }

                    @Override
                    public void onFinish() {
                        tickListener = null;
                        resetDisplay();
                        listener.isOverTime();
                    }
                };
                countDownTimer.start();
            }
        }
    }

    /**
     * Hidden digit views are still found and written, so they read "00" if shown again.
     */
    public final void resetDisplay() {

        if (null != findViewById(R.id.time_hour_tv)) {
            TextView time_hour_tv = findViewById(R.id.time_hour_tv);
            time_hour_tv.setText("00");
        }

        if (null != findViewById(R.id.time_min_tv)) {
            TextView time_min_tv = findViewById(R.id.time_min_tv);
            time_min_tv.setText("00");
        }


        if (null != findViewById(R.id.time_second_tv)) {
            TextView time_second_tv = findViewById(R.id.time_second_tv);
            time_second_tv.setText("00");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown that a detach stopped goes on to its end; one that ended meanwhile finishes now.
        if (null == countDownTimer && null != tickListener) {
            // Resumes only when a detach nulled the timer and the countdown had neither finished
            // nor been stopped. The rest is rounded up to whole seconds: 4,500 ms left gives
            // (4,500 + 999) / 1000 = 5, 1 ms gives 1, and a time already past, such as -500 giving
            // 499 / 1000, becomes 0.
            startCountDown(Math.max(0L, endAt - SystemClock.elapsedRealtime() + 999) / 1000, tickListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops ticks while off the window; nulling the field is what lets
        // onAttachedToWindow see the countdown as interrupted, while tickListener and endAt are
        // kept for it.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
