/*
 * Shows the first step of a phone-number change: it displays the current number and lets the user
 * move on. A ChangeMobileViewModel kept in the host activity's store feeds the number through its
 * text LiveData into showMobile. When the action button is pressed, Step1ClickListener posts 1 to
 * the view model's countdown LiveData. initView queues dismissLoading on a Handler so the status
 * layer switches to content once setup has finished.
 */
package changemobile.ui;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentViewModelLazyKt;

import app.base.StatefulFragment;
import app.viewmodel.request.ChangeMobileViewModel;

import com.xz.fksj.R;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import com.kingja.loadsir.core.LoadService;

public final class ChangeMobileStep1Fragment extends StatefulFragment {
    /**
     * Resolved on the first getViewModel call rather than in the constructor, because the
     * suppliers need an attached activity.
     */
    private final Lazy viewModel$delegate;

    @Override
    public int getContentView() {
        return R.layout.fragment_change_mobile_step1;
    }

    public ChangeMobileStep1Fragment() {
        this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ChangeMobileViewModel.class), new Step1ViewModelStoreSupplier(this), this::getDefaultViewModelCreationExtras, new Step1ViewModelFactorySupplier(this));
    }

    public final ChangeMobileViewModel getViewModel() {
        return (ChangeMobileViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Static accessor that gives Step1ClickListener, a separate class, access to the view model.
     */
    public static final ChangeMobileViewModel viewModelOf(ChangeMobileStep1Fragment fragment) {
        return fragment.getViewModel();
    }

    public final void showMobile(String mobile) {
        View view = getView();
        // When the fragment has no view or the TextView is not found, the number is simply not
        // shown.
        TextView textView = (TextView) (view == null ? null : view.findViewById(R.id.fragment_change_mobile_step1_mobile_tv));
        if (textView != null) {
            textView.setText(mobile);
        }
    }

    @Override
    public void initView() {
        // Posting to this thread's Handler runs dismissLoading after the current message, not
        // inside initView itself.
        new Handler().post(new Step1DismissRunnable(this));
    }

    @Override
    public void initListener() {
        View actionButton;
        View root = getView();
        if (root == null) {
            actionButton = null;
        } else {
            actionButton = root.findViewById(R.id.fragment_change_mobile_step1_action_button);
        }
        // With the 800 ms window, presses that follow an accepted one too closely are dropped.
        actionButton.setOnClickListener(new Step1ClickListener(actionButton, 800, this));
    }

    @Override
    public void initLiveDataObserver() {
        getViewModel().getTextLiveData().observe(this, mobile -> showMobile(mobile));
    }

    static final class Step1DismissRunnable implements Runnable {
        private final ChangeMobileStep1Fragment fragment;

        Step1DismissRunnable(ChangeMobileStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void run() {
            ChangeMobileStep1Fragment.dismissLoading(this.fragment);
        }
    }

    public static final void dismissLoading(ChangeMobileStep1Fragment fragment) {
        LoadService<Object> controller = fragment.getStatusService();
        // The base class may have no LoadService; when it has one, showSuccess switches it to the
        // success state, which shows the content.
        if (controller != null) {
            controller.showSuccess();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
