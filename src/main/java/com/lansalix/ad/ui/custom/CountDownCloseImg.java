/*
 * Shows a close control that first counts down seconds in two text views and then turns into a
 * close image. The constructor inflates the layout and disables the view. A countdown call starts
 * a CloseCountDownTimer with the timer field set, or goes straight to showCloseView when there are
 * no seconds. showCloseView swaps the text for the image and enables the view. The static helpers
 * turn bits of `defaults` into argument values before calling the instance methods.
 */
package com.lansalix.ad.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.lansalix.ad.R;
import com.lansalix.ad.replacelib.ofs.CloseCountDownTimer;

import kotlin.jvm.internal.Intrinsics;

/**
 * 带读秒的关闭按钮
 */
public final class CountDownCloseImg extends FrameLayout {

    public final ImageView ivClose;

    public final TextView tvTimeUnit;

    public final TextView tvTime;

    /**
     * Drawable that showCloseView loads into ivClose; applyStyle and setMCloseResId replace it.
     */
    public int closeResId = R.drawable.xz_voice_web_close;

    /**
     * Holds the running countdown; while it is non-null, new countdown calls start nothing.
     */
    public CountDownTimer timer;

    public CountDownCloseImg(Context context) {
        this(context, null);
    }

    public CountDownCloseImg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownCloseImg(
            Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        // Stays disabled until showCloseView enables it, so clicks do not fire during the
        // countdown.
        setEnabled(false);
        inflate(context, R.layout.xzvoice_countdown_close_view, this);
        View imgClose = findViewById(R.id.iv_close_img);
        Intrinsics.checkExpressionValueIsNotNull(imgClose, "findViewById(R.id.iv_close_img)");
        ivClose = (ImageView) imgClose;
        View tv = findViewById(R.id.tv_time);
        Intrinsics.checkExpressionValueIsNotNull(tv, "findViewById(R.id.tv_time)");
        tvTime = (TextView) tv;
        View tvUnit = findViewById(R.id.tv_time_unit);
        Intrinsics.checkExpressionValueIsNotNull(tvUnit, "findViewById(R.id.tv_time_unit)");
        tvTimeUnit = (TextView) tvUnit;
    }

    /**
     * 展示倒计时
     * @param seconds 倒计时时长，单位秒
     */
    public static void startCountdown(
            CountDownCloseImg img,
            int seconds,
            boolean closeEnable,
            boolean hideTime,
            String unit,
            int defaults
    ) {
        // Each set bit in `defaults` overrides one argument: 2 forces closeEnable true, 4 forces
        // hideTime false and 8 sets the unit to "s"; e.g. defaults 6 gives closeEnable true and
        // hideTime false.
        boolean closeEnableValue = (defaults & 2) != 0 ? true : closeEnable;
        boolean hideTimeValue = (defaults & 4) != 0 ? false : hideTime;

        String unitText = null;
        if ((defaults & 8) != 0) {
            unitText = "s";
        }
        if (img == null) {
            throw new NullPointerException();
        } else {
            Intrinsics.checkParameterIsNotNull(unitText, "unitText");
            if (seconds > 0) {
                // Text is shown and the image kept INVISIBLE rather than GONE, so the image still
                // takes up its layout space while the seconds count.
                img.tvTime.setVisibility(View.VISIBLE);
                img.tvTimeUnit.setVisibility(View.VISIBLE);
                img.ivClose.setVisibility(View.INVISIBLE);
                if (img.timer == null) {
                    // The duration is seconds * 1000 ms with a 1000 ms step; e.g. 5 seconds gives
                    // 5000.
                    CloseCountDownTimer timer = new CloseCountDownTimer(img, closeEnableValue, unitText, hideTimeValue, seconds, seconds * 1000L, 1000L);
                    img.timer = timer.start();
                }
            } else {
                // Zero or negative seconds skip the countdown and show the close image at once.
                img.showCloseView();
            }
        }
    }

    public final void startCountDown(int seconds, boolean closeEnable, boolean hideTime, String unit) {
        // Unlike the static helper, this does not change the visibility of the text views or the
        // image before starting.
        if (seconds > 0 && timer == null) {
            timer = new CloseCountDownTimer(this, closeEnable, unit, hideTime, seconds, seconds * 1000L, 1000L).start();
        } else if (seconds <= 0) {
            showCloseView();
        }
    }

    public static final void resetCloseView(CountDownCloseImg countDownCloseImg) {
        countDownCloseImg.showCloseView();
    }

    public static void applyStyle(
            CountDownCloseImg img,
            int closeResId,
            String color,
            int defaults
    ) {
        String colorValue = null;
        if ((defaults & 2) != 0) {
            // Bit 2 selects white as the color.
            colorValue = "#ffffff";
        }
        img.applyStyle(closeResId, colorValue);
    }

    public final void showCloseView() {
        setVisibility(VISIBLE);
        tvTime.setVisibility(GONE);
        tvTimeUnit.setVisibility(GONE);
        // The resource is loaded here, so a style applied during the countdown takes effect when
        // the image appears.
        ivClose.setImageResource(closeResId);
        ivClose.setVisibility(VISIBLE);
        setEnabled(true);
    }

    /**
     * 修改颜色规格
     */
    public final void applyStyle(
            @DrawableRes int closeResId,
            String color
    ) {
        Intrinsics.checkParameterIsNotNull(color, "color");
        // Stored before parsing, so the drawable still changes when the color string is rejected.
        this.closeResId = closeResId;
        try {
            // Color.parseColor throws on a malformed string; the catch then leaves any colors
            // already set in place.
            tvTime.setTextColor(Color.parseColor(color));
            tvTimeUnit.setTextColor(Color.parseColor(color));
            ivClose.setColorFilter(Color.parseColor(color));
        } catch (Throwable e) {
            //no ops
        }
    }

    public final int getMCloseResId() {
        return this.closeResId;
    }

    public final ImageView getMIvClose() {
        return this.ivClose;
    }

    public final TextView getMTextUnit() {
        return this.tvTimeUnit;
    }

    public final TextView getMTextView() {
        return this.tvTime;
    }

    public final void setMCloseResId(int closeResId) {
        this.closeResId = closeResId;
    }

}
