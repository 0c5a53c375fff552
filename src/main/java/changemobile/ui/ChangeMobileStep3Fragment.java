/*
 * Final step of a phone-number change: it shows where the auth code went, takes the 4-character
 * code and asks the view model to apply the change. The target number reaches showMobileTips
 * through the text LiveData and is kept in mobile for the confirm and resend listeners. Each
 * auth-code emission shows a toast and starts Step3ResendCountDownTimer. For 60 seconds the timer
 * disables and restyles the resend label with the seconds left, then restores it. The timer is
 * held in countDownTimer, so a running countdown is not restarted and onDestroyView can cancel it.
 */
package changemobile.ui;

import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentViewModelLazyKt;

import app.base.StatefulFragment;
import app.viewmodel.request.ChangeMobileViewModel;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.fksj.R;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

import com.kingja.loadsir.core.LoadService;

public final class ChangeMobileStep3Fragment extends StatefulFragment {
    /**
     * Non-null only while a countdown runs. onFinish and onDestroyView clear it so that
     * startCountdown can create a fresh timer.
     */
    private CountDownTimer countDownTimer;
    private final Lazy viewModel$delegate;
    /**
     * Empty until showMobileTips runs, so a confirm or resend before the text LiveData delivers
     * sends an empty number.
     */
    private String mobile = "";

    @Override
    public int getContentView() {
        return R.layout.fragment_change_mobile_step3;
    }

    public ChangeMobileStep3Fragment() {
        // Store and factory both come from the host activity, as in step 1, so both steps get the
        // same ChangeMobileViewModel instance within one activity.
        this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ChangeMobileViewModel.class), new Step3ViewModelStoreSupplier(this), this::getDefaultViewModelCreationExtras, new Step3ViewModelFactorySupplier(this));
    }

    public final ChangeMobileViewModel getViewModel() {
        return (ChangeMobileViewModel) this.viewModel$delegate.getValue();
    }

    public static final ChangeMobileViewModel viewModelOf(ChangeMobileStep3Fragment fragment) {
        return fragment.getViewModel();
    }

    /**
     * Static accessors used by ResendAuthCodeClickListener, Step3ConfirmClickListener and the
     * nested timer.
     */
    public static final String getMobile(ChangeMobileStep3Fragment fragment) {
        return fragment.mobile;
    }

    public static final void setCountDownTimer(ChangeMobileStep3Fragment fragment, CountDownTimer timer) {
        fragment.countDownTimer = timer;
    }

    public final void showMobileTips(String mobile) {
        View view = getView();
        ((TextView) (view == null ? null : view.findViewById(R.id.fragment_change_mobile_step3_tips_tv))).setText(getString(R.string.change_mobile_auth_code_sent_to, mobile));
        // Stored so that later confirm and resend requests use the same number the tips text
        // shows.
        this.mobile = mobile;
    }

    /**
     * Runs on every auth-code emission, both the first and each resend. The toast shows every
     * time, while startCountdown creates no timer if one is still running.
     */
    private static final void onAuthCodeSent(ChangeMobileStep3Fragment fragment, Unit unit) {
        ToastUtils.showShort(fragment.getString(R.string.auth_code_sent));
        fragment.startCountdown();
    }

    @Override
    public void initView() {
        // Deferred through the Handler so the status layer is switched after initView returns.
        new Handler().post(new Step3DismissRunnable(this));
    }

    @Override
    public void initListener() {
        View confirmButton;
        View root = getView();
        View resendLabel = null;
        if (root == null) {
            confirmButton = null;
        } else {
            confirmButton = root.findViewById(R.id.fragment_change_mobile_step3_confirm_button);
        }
        // Confirm presses within 800 ms of the last accepted one are ignored.
        confirmButton.setOnClickListener(new Step3ConfirmClickListener(confirmButton, 800, this));
        View currentRoot = getView();
        if (currentRoot != null) {
            resendLabel = currentRoot.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv);
        }
        // The resend label gets the same 800 ms guard, and the countdown also turns its
        // clickability off while it runs.
        resendLabel.setOnClickListener(new ResendAuthCodeClickListener(resendLabel, 800, this));
    }

    @Override
    public void initLiveDataObserver() {
        getViewModel().getTextLiveData().observe(this, mobile -> showMobileTips(mobile));
        // Both observers use the fragment as lifecycle owner, so the number normally arrives
        // before the user can ask for a resend.
        getViewModel().getAuthCodeData().observe(this, unit -> onAuthCodeSent(this, unit));
    }

    static final class Step3DismissRunnable implements Runnable {
        private final ChangeMobileStep3Fragment fragment;

        Step3DismissRunnable(ChangeMobileStep3Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void run() {
            ChangeMobileStep3Fragment.dismissLoading(this.fragment);
        }
    }

    public static final void dismissLoading(ChangeMobileStep3Fragment fragment) {
        LoadService<Object> controller = fragment.getStatusService();
        if (controller != null) {
            controller.showSuccess();
        }
    }

    @Override
    public void onDestroyView() {
        // The timer's callbacks reach views through getView, so cancelling here stops them once
        // the view is gone. Nulling the field lets a recreated view start a new countdown.
        super.onDestroyView();
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.countDownTimer = null;
    }

    /**
     * Drives the resend label for one minute. Each tick sets it unclickable, 12dp and greyed with
     * the seconds left, and the finish restores 14dp, the normal colour, the resend text and
     * clickability.
     */
    public static final class Step3ResendCountDownTimer extends CountDownTimer {
        final ChangeMobileStep3Fragment fragment;

        Step3ResendCountDownTimer(ChangeMobileStep3Fragment fragment) {
            // 60000 ms in total with a 1000 ms interval, so onTick fires about once a second for a
            // minute.
            super(60000, 1000);
            this.fragment = fragment;
        }

        @Override
        public void onFinish() {
            View sizeRoot = this.fragment.getView();
            View clickView = null;
            TextView sizeLabel = (TextView) (sizeRoot == null ? null : sizeRoot.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv));
            if (sizeLabel != null) {
                // Restores the 14dp size after the 12dp used during the countdown.
                sizeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            }
            View colorRoot = this.fragment.getView();
            TextView colorLabel = (TextView) (colorRoot == null ? null : colorRoot.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv));
            if (colorLabel != null) {
                colorLabel.setTextColor(this.fragment.getResources().getColor(R.color.color_change_mobile_step3_fragment_1));
            }
            View textRoot = this.fragment.getView();
            TextView textLabel = (TextView) (textRoot == null ? null : textRoot.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv));
            if (textLabel != null) {
                textLabel.setText(this.fragment.getString(R.string.resend_auth_code));
            }
            View clickRoot = this.fragment.getView();
            if (clickRoot != null) {
                clickView = clickRoot.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv);
            }
            TextView clickLabel = (TextView) clickView;
            if (clickLabel != null) {
                // Re-enables the label so ResendAuthCodeClickListener can fire again.
                clickLabel.setClickable(true);
            }
            // Clears the fragment's reference so the next startCountdown builds a new timer
            // instead of skipping.
            ChangeMobileStep3Fragment.setCountDownTimer(this.fragment, null);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            View clickRoot = this.fragment.getView();
            View textView = null;
            TextView clickLabel = (TextView) (clickRoot == null ? null : clickRoot.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv));
            if (clickLabel != null) {
                // Disabled on every tick, so the label cannot be pressed during the countdown.
                clickLabel.setClickable(false);
            }
            View sizeRoot = this.fragment.getView();
            TextView sizeLabel = (TextView) (sizeRoot == null ? null : sizeRoot.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv));
            if (sizeLabel != null) {
                sizeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            }
            View colorRoot = this.fragment.getView();
            TextView colorLabel = (TextView) (colorRoot == null ? null : colorRoot.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv));
            if (colorLabel != null) {
                colorLabel.setTextColor(this.fragment.getResources().getColor(R.color.color_card_list_adapter_3));
            }
            // Integer division truncates: 59600 ms left shows 59, and 999 ms shows 0.
            long secondsLeft = millisUntilFinished / 1000L;
            View textRoot = this.fragment.getView();
            if (textRoot != null) {
                textView = textRoot.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv);
            }
            TextView textLabel = (TextView) textView;
            if (textLabel != null) {
                textLabel.setText(this.fragment.getString(R.string.resend_auth_code_countdown, new Object[]{Long.valueOf(secondsLeft)}));
            }
        }
    }

    public final void startCountdown() {
        // Starts only when no countdown is running. A second auth-code emission within the 60
        // seconds leaves the running timer and its remaining time unchanged.
        if (this.countDownTimer == null) {
            this.countDownTimer = new Step3ResendCountDownTimer(this);
            CountDownTimer timer = this.countDownTimer;
            if (timer != null) {
                timer.start();
            }
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
