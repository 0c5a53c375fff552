package changemobile.ui;

import android.os.CountDownTimer;
import android.os.Handler;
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

/**
 * Final step: shows which number the code went to and submits a 4-character code. After each code
 * send it runs a 60 s countdown on the resend label.
 */
public final class ChangeMobileStep3Fragment extends StatefulFragment {
    private CountDownTimer countDownTimer;
    private final Lazy viewModel$delegate;
    /**
     * Stays empty until showMobileTips runs. Both confirm and resend use this value as the target
     * number.
     */
    private String mobile = "";

    @Override
    public int getContentView() {
        return R.layout.fragment_change_mobile_step3;
    }

    public ChangeMobileStep3Fragment() {
        this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ChangeMobileViewModel.class), new Step3ViewModelStoreSupplier(this), this::getDefaultViewModelCreationExtras, new Step3ViewModelFactorySupplier(this));
    }

    public final ChangeMobileViewModel getViewModel() {
        return (ChangeMobileViewModel) this.viewModel$delegate.getValue();
    }

    public static final ChangeMobileViewModel viewModelOf(ChangeMobileStep3Fragment fragment) {
        return fragment.getViewModel();
    }

    public static final String getMobile(ChangeMobileStep3Fragment fragment) {
        return fragment.mobile;
    }

    /**
     * Lets the timer clear the field in onFinish, so startCountdown can create a new timer.
     */
    public static final void setCountDownTimer(ChangeMobileStep3Fragment fragment, CountDownTimer timer) {
        fragment.countDownTimer = timer;
    }

    /**
     * Stores the number alongside the tip text, so confirm and resend act on the number the user
     * sees.
     */
    public final void showMobileTips(String str) {
        View view = getView();
        ((TextView) (view == null ? null : view.findViewById(R.id.fragment_change_mobile_step3_tips_tv))).setText(getString(R.string.change_mobile_auth_code_sent_to, str));
        this.mobile = str;
    }

    /**
     * startCountdown ignores the call while a countdown is running, so repeated sends do not stack
     * timers or restart the 60 s.
     */
    private static final void onAuthCodeSent(ChangeMobileStep3Fragment changeMobileStep3Fragment, Unit unit) {
        ToastUtils.showShort(changeMobileStep3Fragment.getString(R.string.auth_code_sent));
        changeMobileStep3Fragment.startCountdown();
    }

    @Override
    public void initView() {
        new Handler().post(new Step3DismissRunnable(this));
    }

    @Override
    public void initListener() {
        View view;
        View view3 = getView();
        View view4 = null;
        if (view3 == null) {
            view = null;
        } else {
            view = view3.findViewById(R.id.fragment_change_mobile_step3_confirm_button);
        }
        // Confirm and resend each keep their own 800 ms debounce, because the time is tracked per
        // clicked view.
        view.setOnClickListener(new Step3ConfirmClickListener(view, 800, this));
        View view5 = getView();
        if (view5 != null) {
            view4 = view5.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv);
        }
        view4.setOnClickListener(new ResendAuthCodeClickListener(view4, 800, this));
    }

    @Override
    public void initLiveDataObserver() {
        getViewModel().getTextLiveData().observe(this, str -> showMobileTips(str));
        getViewModel().getAuthCodeData().observe(this, unit -> onAuthCodeSent(this, unit));
    }

    static final class Step3DismissRunnable implements Runnable {
        private final ChangeMobileStep3Fragment fragment;

        Step3DismissRunnable(ChangeMobileStep3Fragment changeMobileStep3Fragment) {
            this.fragment = changeMobileStep3Fragment;
        }

        @Override
        public final void run() {
            ChangeMobileStep3Fragment.dismissLoading(this.fragment);
        }
    }

    public static final void dismissLoading(ChangeMobileStep3Fragment changeMobileStep3Fragment) {
        LoadService<Object> controller = changeMobileStep3Fragment.getStatusService();
        if (controller != null) {
            controller.showSuccess();
        }
    }

    /**
     * The timer's callbacks touch the view, so it is cancelled here. Nulling the field lets the
     * next startCountdown create a new timer after the view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CountDownTimer countDownTimer2 = this.countDownTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        this.countDownTimer = null;
    }

    /**
     * Counts down 60 s in 1 s ticks. While running, the resend label is unclickable, shown at 12
     * and in the tick color, with the seconds left. onFinish restores size 14, the normal color
     * and text, and clickability.
     */
    public static final class Step3ResendCountDownTimer extends CountDownTimer {
        final ChangeMobileStep3Fragment fragment;

        Step3ResendCountDownTimer(ChangeMobileStep3Fragment changeMobileStep3Fragment) {
            super(60000, 1000);
            this.fragment = changeMobileStep3Fragment;
        }

        @Override
        public void onFinish() {
            View view = this.fragment.getView();
            View view2 = null;
            TextView textView = (TextView) (view == null ? null : view.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv));
            if (textView != null) {
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 14 dp.
                textView.setTextSize(1, 14.0f);
            }
            View view3 = this.fragment.getView();
            TextView textView2 = (TextView) (view3 == null ? null : view3.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv));
            if (textView2 != null) {
                textView2.setTextColor(this.fragment.getResources().getColor(R.color.color_change_mobile_step3_fragment_1));
            }
            View view4 = this.fragment.getView();
            TextView textView3 = (TextView) (view4 == null ? null : view4.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv));
            if (textView3 != null) {
                textView3.setText(this.fragment.getString(R.string.resend_auth_code));
            }
            View view5 = this.fragment.getView();
            if (view5 != null) {
                view2 = view5.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv);
            }
            TextView textView4 = (TextView) view2;
            if (textView4 != null) {
                textView4.setClickable(true);
            }
            // Clearing the field is what allows the next code send to start a fresh countdown.
            ChangeMobileStep3Fragment.setCountDownTimer(this.fragment, null);
        }

        @Override
        public void onTick(long j) {
            View view = this.fragment.getView();
            View textView = null;
            TextView textView2 = (TextView) (view == null ? null : view.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv));
            if (textView2 != null) {
                // CountDownTimer delivers a first tick right after start, so the label is disabled
                // almost at once.
                textView2.setClickable(false);
            }
            View view2 = this.fragment.getView();
            TextView textView3 = (TextView) (view2 == null ? null : view2.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv));
            if (textView3 != null) {
                textView3.setTextSize(1, 12.0f);
            }
            View view3 = this.fragment.getView();
            TextView textView4 = (TextView) (view3 == null ? null : view3.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv));
            if (textView4 != null) {
                textView4.setTextColor(this.fragment.getResources().getColor(R.color.color_card_list_adapter_3));
            }
            ChangeMobileStep3Fragment changeMobileStep3Fragment = this.fragment;
            // Integer division truncates: 59400 ms left shows 59, and 999 ms shows 0.
            long j2 = j / ((long) 1000);
            View view4 = changeMobileStep3Fragment.getView();
            if (view4 != null) {
                textView = view4.findViewById(R.id.fragment_change_mobile_step3_resend_auth_code_tv);
            }
            TextView textView5 = (TextView) textView;
            if (textView5 != null) {
                textView5.setText(changeMobileStep3Fragment.getString(R.string.resend_auth_code_countdown, new Object[]{Long.valueOf(j2)}));
            }
        }
    }

    public final void startCountdown() {
        // Keeps a single timer. A call while one is running is ignored rather than restarting it.
        if (this.countDownTimer == null) {
            this.countDownTimer = new Step3ResendCountDownTimer(this);
            CountDownTimer countDownTimer2 = this.countDownTimer;
            if (countDownTimer2 != null) {
                countDownTimer2.start();
            }
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
