/*
 * Second step of a phone-number change: the user types the new number and asks for an auth code.
 * Step2ClickListener checks the input and requests a code from the view model. When the view
 * model's auth-code LiveData then emits, forwardPhoneNumber posts the typed number to the text
 * LiveData and posts 2 to the countdown LiveData to move on. Step2TextWatcher restyles the next
 * button once the input is 11 characters long, and initView queues dismissLoading like the other
 * steps.
 */
package changemobile.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.MutableLiveData;

import app.base.FragmentActivityFactoryAlt;
import app.base.FragmentActivityStoreAlt;
import app.base.StatefulFragment;
import app.viewmodel.request.ChangeMobileViewModel;

import com.xz.fksj.R;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

import com.kingja.loadsir.core.LoadService;

public final class ChangeMobileStep2Fragment extends StatefulFragment {
    /**
     * Filled lazily, so the view model is looked up or created on the first getViewModel call.
     */
    private final Lazy viewModel$delegate;

    @Override
    public int getContentView() {
        return R.layout.fragment_change_mobile_step2;
    }

    public ChangeMobileStep2Fragment() {
        this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ChangeMobileViewModel.class), new FragmentActivityStoreAlt(this), this::getDefaultViewModelCreationExtras, new FragmentActivityFactoryAlt(this));
    }

    public final ChangeMobileViewModel getViewModel() {
        return (ChangeMobileViewModel) this.viewModel$delegate.getValue();
    }

    public static final ChangeMobileViewModel viewModelOf(ChangeMobileStep2Fragment fragment) {
        return fragment.getViewModel();
    }

    /**
     * Reads the EditText when the auth-code event arrives, not when the button was pressed, so any
     * edits made in between are what gets forwarded. The text is posted before the step value, so
     * its update is queued first.
     */
    public final void forwardPhoneNumber(Unit unit) {
        MutableLiveData<String> text = getViewModel().getTextLiveData();
        View view = getView();
        text.postValue(((EditText) (view == null ? null : view.findViewById(R.id.fragment_change_mobile_step2_et))).getText().toString());
        // switch to the next step
        getViewModel().getCountdownLiveData().postValue(2);
    }

    @Override
    public void initView() {
        new Handler().post(new Step2DismissRunnable(this));
    }

    @Override
    public void initListener() {
        View nextButton;
        View root = getView();
        View phoneInput = null;
        if (root == null) {
            nextButton = null;
        } else {
            nextButton = root.findViewById(R.id.fragment_change_mobile_step2_next_button);
        }
        // Step2ClickListener ignores presses that come within 800 ms of the last accepted one.
        nextButton.setOnClickListener(new Step2ClickListener(nextButton, 800, this));
        View currentRoot = getView();
        if (currentRoot != null) {
            phoneInput = currentRoot.findViewById(R.id.fragment_change_mobile_step2_et);
        }
        ((EditText) phoneInput).addTextChangedListener(new Step2TextWatcher(this));
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are required by TextWatcher and
     * left empty.
     */
    public static final class Step2TextWatcher implements TextWatcher {
        private final ChangeMobileStep2Fragment fragment;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        Step2TextWatcher(ChangeMobileStep2Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null) {
                // Length is counted on the raw text, so any 11 characters switch the background.
                // Shorter or longer text leaves the current background as it is.
                if (editable.toString().length() == 11) {
                    View view = this.fragment.getView();
                    Button button = (Button) (view == null ? null : view.findViewById(R.id.fragment_change_mobile_step2_next_button));
                    if (button != null) {
                        button.setBackgroundResource(R.drawable.ic_change_mobile_step2_fragment_1);
                    }
                }
            }
        }
    }

    @Override
    public void initLiveDataObserver() {
        // Each emission of the auth-code LiveData is taken as a sent code and moves the flow on
        // with the typed number.
        getViewModel().getAuthCodeData().observe(this, unit -> forwardPhoneNumber(unit));
    }

    static final class Step2DismissRunnable implements Runnable {
        private final ChangeMobileStep2Fragment fragment;

        Step2DismissRunnable(ChangeMobileStep2Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void run() {
            ChangeMobileStep2Fragment.dismissLoading(this.fragment);
        }
    }

    public static final void dismissLoading(ChangeMobileStep2Fragment fragment) {
        // Same pattern as the other steps: switch the status layer to success only when the base
        // class supplies one.
        LoadService<Object> controller = fragment.getStatusService();
        if (controller != null) {
            controller.showSuccess();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
