/*
 * Builds the auto-read speed panel, a bottom sheet with a sectioned seek bar, three speed labels
 * and an exit label, all tinted from the ReaderClient config's theme mode. The constructor
 * inflates the layout and seeds the seek bar from the stored auto page speed. It then registers
 * this view as the seek bar's a_2 listener, so section changes land in c, which sends them out as
 * an intent only when they differ from the stored speed. showIn and dismiss slide the same
 * instance into and out of a container over 250 ms, re-parenting it each time.
 */
package app.reader.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bytedance.novel.pangolin.R;
import com.bytedance.novel.proguard.sc;
import com.bytedance.novel.proguard.se;
import com.bytedance.novel.reader.lib.widget.SectionSeekBar;

import app.reader.client.ReaderClient;

public class AutoReadSpeedView extends FrameLayout implements SectionSeekBar.a_2 {

    public View contentView;
    public SectionSeekBar speedSeekBar;
    public TextView slowText;
    public TextView standardText;
    public TextView fastText;
    public TextView exitText;
    public View dividerLine;
    public ReaderClient controller;

    public AutoReadSpeedView(@NonNull Context context, ReaderClient controller) {
        super(context);

        inflate(getContext(), R.layout.reader_lib_setting_auto_read_speed, this);
        this.controller = controller;
        contentView = findViewById(R.id.content_view);
        contentView.setBackgroundResource(R.drawable.bg_setting_auto_read_speed);
        speedSeekBar = findViewById(R.id.speed_seek_bar);
        slowText = findViewById(R.id.tv_slow);
        standardText = findViewById(R.id.tv_standard);
        fastText = findViewById(R.id.tv_fast);
        exitText = findViewById(R.id.tv_exit_auto_read);
        dividerLine = findViewById(R.id.divider_line);

        speedSeekBar.c(1, 1, 7);
        speedSeekBar.setSection(controller.getConfig().getAutoPageSpeed());
        // Registered only after setSection, so seeding the stored speed cannot come back through c
        // as a change.
        speedSeekBar.setSectionChangeListener(this);

        // Runs on the first pre-draw, when the seek bar and label widths are known.
        alignStandardText();

        // Runs the onExit hook before se.a is called with the context and 0.
        exitText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onExit();
                se.a(getContext(), 0);
            }
        });

        applyTheme();
    }

    // mode: 2 黄色, 3 绿色, 4 蓝色, 5 黑色, 其余白色
    @ColorInt
    public int getBackgroundColor(int mode) {
        switch (mode) {
            default:
                return ContextCompat.getColor(getContext(), R.color.reader_lib_auto_read_background_white);
            case 2:
                return ContextCompat.getColor(getContext(), R.color.reader_lib_auto_read_background_yellow);
            case 3:
                return ContextCompat.getColor(getContext(), R.color.reader_lib_auto_read_background_green);
            case 4:
                return ContextCompat.getColor(getContext(), R.color.reader_lib_auto_read_background_blue);
            case 5:
                return ContextCompat.getColor(getContext(), R.color.reader_lib_auto_read_background_black);
        }
    }

    /**
     * Uses the same mode mapping as getBackgroundColor: mode 4 gives
     * reader_lib_auto_read_main_blue, and 0, 1 or any value above 5 fall to the default white.
     */
    @ColorInt
    public int getMainColor(int mode) {
        switch (mode) {
            default:
                return ContextCompat.getColor(getContext(), R.color.reader_lib_auto_read_main_white);
            case 2:
                return ContextCompat.getColor(getContext(), R.color.reader_lib_auto_read_main_yellow);
            case 3:
                return ContextCompat.getColor(getContext(), R.color.reader_lib_auto_read_main_green);
            case 4:
                return ContextCompat.getColor(getContext(), R.color.reader_lib_auto_read_main_blue);
            case 5:
                return ContextCompat.getColor(getContext(), R.color.reader_lib_auto_read_main_black);
        }
    }

    /**
     * Empty hook called by the exit label's click before se.a; subclasses can override it.
     */
    public void onExit() {
    }

    /**
     * Called from the constructor and again from ConvenientReaderView.c; every color here derives
     * from the mode's background and main colors.
     */
    public void applyTheme() {
        int mode = controller.getConfig().getThemeMode();
        @ColorInt int bgColor = getBackgroundColor(mode);
        @ColorInt int mainColor = getMainColor(mode);
        // The three secondary colors come from mainColor through se.a with factors 0.4 for the
        // labels, 0.10 for the divider and 0.16 for the seek bar's second color.
        @ColorInt int unselectedTextColor = se.a(mainColor, 0.4f);
        @ColorInt int dividerColor = se.a(mainColor, 0.10f);
        @ColorInt int progressColor = se.a(mainColor, 0.16f);
        // SRC_IN recolors the drawn pixels of the background drawable with bgColor and keeps its
        // shape.
        contentView.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
        exitText.setTextColor(mainColor);
        slowText.setTextColor(unselectedTextColor);
        standardText.setTextColor(unselectedTextColor);
        fastText.setTextColor(unselectedTextColor);
        dividerLine.setBackgroundColor(dividerColor);
        speedSeekBar.b(mainColor, progressColor);
    }

    /**
     * Works whether the panel is detached, attached elsewhere or still being dismissed; it ends up
     * as a child of container and slides up from its own height.
     */
    public void showIn(ViewGroup container) {
        // Clearing the listener before cancel keeps a running dismiss from reaching its end
        // callback, which would remove the view right after it is added again here.
        animate().setListener(null).cancel();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this);
        // The cast needs container to hand out FrameLayout.LayoutParams; a parent of any other
        // type throws ClassCastException here.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = se.a(getContext(), 139.0F);
        layoutParams.bottomMargin = se.a(getContext(), 16.0F);

        // The slide waits for the first pre-draw because getHeight() is 0 until the view has been
        // laid out.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the slide run once per showIn; returning true
                // lets the frame draw.
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Moves translationY from the full height down to 0; with a height of 400, the
                // values run from 400 to 0 over 250 ms.
                ValueAnimator animator = ValueAnimator.ofInt(getHeight(), 0).setDuration(250);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int offset = (int) animation.getAnimatedValue();
                        setTranslationY(offset);
                    }
                });
                animator.start();
                return true;
            }
        });
    }

    /**
     * Does nothing when detached; otherwise slides the panel down by its own height and removes it
     * when the animation ends.
     */
    public void dismiss() {
        if (getParent() != null) {
            animate().translationY(getHeight()).setDuration(250)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The parent is checked again because the view may have been removed
                            // during the 250 ms.
                            if (getParent() != null) {
                                ((ViewGroup) getParent()).removeView(AutoReadSpeedView.this);
                            }
                        }
                    }).start();
        }
    }

    /**
     * This is the a_2 callback. An unchanged section is ignored; with a stored speed of 3,
     * choosing 5 logs and hands se.a an intent carrying 5 under key_auto_page_speed_gear. The
     * config itself is not written here.
     */
    @Override
    public void c(int newSection) {
        if (controller.getConfig().getAutoPageSpeed() != newSection) {
            sc.c("自动阅读速度切换: %d", newSection);
            Intent intent = new Intent("reader_lib_action_auto_page_speed_changed");
            intent.putExtra("key_auto_page_speed_gear", newSection);
            se.a(getContext(), intent);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true whatever super returns marks every touch as handled, so touches do not
        // fall through to the views behind the panel.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Sets standardText's left margin once: with a section width of 100, standardText 60 wide and
     * slowText 40 wide, the margin is 200 - 30 - 20 = 150.
     */
    public final void alignStandardText() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) standardText.getLayoutParams();
                int offset = (int) ((speedSeekBar.getSectionWidth() * 2.0F)
                        - standardText.getWidth() / 2 - slowText.getWidth() / 2);
                params.leftMargin = offset;
                standardText.setLayoutParams(params);
                return true;
            }
        });
    }
}
