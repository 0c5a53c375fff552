/*
 * Shows a fixed layout with no dimmed backdrop and closes itself after a two-second countdown,
 * calling the click listener first if one is set. initView creates and starts the CountDownTimer.
 * dismiss and onDestroyView both cancel it and null the field, so onFinish cannot run once the
 * dialog is torn down. Callers get instances through the static newInstance, which delegates to
 * the companion.
 */
package app.dialog.bounty_retain;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.Window;

import com.xz.fksj.R;
import com.xz.fksj.utils.callback.IDialogClickBtnListener;

import app.base.ClickableBaseDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CountdownDialog extends ClickableBaseDialog {
    public static final CountdownDialog.Companion companion = new CountdownDialog.Companion((DefaultConstructorMarker)null);
    public CountDownTimer timer;
    /**
     * Milliseconds passed as the timer's total duration, so onFinish runs about two seconds after
     * initView starts the countdown.
     */
    public final long autoDismissDelay = 2000L;

    /**
     * Static bridge that lets the anonymous timer reach getClickListener; the caller treats a null
     * result as no listener to notify.
     */
    public static final IDialogClickBtnListener accessListener(CountdownDialog dialog) {
        return dialog.getClickListener();
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_countdown_2;
    }

    @Override
    public void initView() {
        // Notifies the listener and closes the dialog once the delay has passed
        this.timer = new CountDownTimer(this.autoDismissDelay, 1000L) {
            @Override
            public void onFinish() {
                IDialogClickBtnListener listener = CountdownDialog.accessListener(CountdownDialog.this);
                if (listener != null) {
                    listener.onButtonClick();
                }

                // This path closes through dismissAllowingStateLoss, not the overridden dismiss,
                // so clearing the timer field here is left to onDestroyView.
                CountdownDialog.this.dismissAllowingStateLoss();
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.start();
        }

    }

    @Override
    public void initListener() {
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Runs after super.onStart, when the dialog window exists; a dim amount of 0
                // leaves the screen behind undarkened.
                window.setDimAmount(0.0F);
            }
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops a still-running countdown from firing onFinish and notifying the
        // listener after an explicit dismiss.
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        this.timer = null;
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super.onDestroyView so the timer never calls back into a fragment whose
        // view is gone.
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        this.timer = null;
        super.onDestroyView();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static CountdownDialog newInstance() {
        return companion.newInstance();
    }

    public static final class Companion {
        public Companion() {
        }

        public final CountdownDialog newInstance() {
            return new CountdownDialog();
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
