/*
 * Shows a small themed auto-read tip at the bottom center of a container, fading it in and later
 * fading it out before removing itself. The constructor inflates the layout, sets the background
 * and applies the colors for the ReaderClient config's theme mode. showIn and dismiss can be
 * called repeatedly, because each one re-parents or detaches the same instance.
 */
package app.reader.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.novel.pangolin.R;
import com.bytedance.novel.proguard.se;

import app.reader.client.ReaderClient;

public class AutoReadView extends FrameLayout {

    public TextView tipView;
    public ReaderClient controller;

    public AutoReadView(@NonNull Context context, ReaderClient controller) {
        super(context);
        this.controller = controller;
        inflate(getContext(), R.layout.reader_lib_setting_auto_read, this);
        setBackgroundResource(R.drawable.bg_setting_auto_read);
        tipView = findViewById(R.id.tv_setting_auto_read);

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
     * Same mode mapping as getBackgroundColor, giving the tip's text and icon color; unlisted
     * modes such as 0 or 1 give white.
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
     * Tints the background, the text and the right-hand icon from the current theme mode;
     * ConvenientReaderView.c calls it again when the theme changes.
     */
    public void applyTheme() {
        int mode = controller.getConfig().getThemeMode();
        @ColorInt int bgColor = getBackgroundColor(mode);
        @ColorInt int textColor = getMainColor(mode);
        getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
        tipView.setTextColor(textColor);
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 2 is
        // the right-hand drawable; the tip must have one set, because an empty slot is null.
        Drawable[] drawablesRight = tipView.getCompoundDrawables();
        drawablesRight[2].setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Detaches the view from any old parent, then adds it to container and positions it; the cast
     * below needs container to produce FrameLayout.LayoutParams.
     */
    public void showIn(ViewGroup container) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this);
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The fixed width, height and bottom margin come from se.a applied to 158, 40 and 36.
        layoutParams.width = se.a(getContext(), 158.0F);
        layoutParams.height = se.a(getContext(), 40.0F);
        layoutParams.bottomMargin = se.a(getContext(), 36.0F);

        // Fading starts on the first pre-draw after the view is added, and runs once because the
        // listener removes itself.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                // The start callback sets alpha to 0, and the animator targets 1 over 200 ms.
                animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setAlpha(0);
                    }
                }).start();
                return true;
            }
        });
    }

    /**
     * Does nothing when detached; otherwise fades to 0 over 200 ms and removes the view at the
     * end, checking the parent again in case it is already gone. The view keeps alpha 0 until the
     * next showIn.
     */
    public void dismiss() {
        if (getParent() != null) {
            animate().alpha(0).setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (getParent() != null) {
                                ((ViewGroup) getParent()).removeView(AutoReadView.this);
                            }
                        }
                    }).start();
        }
    }
}
