/*
 * Confirm dialog with three controls: the button with id btn_tv_close confirms, calling the
 * listener and then closing, while the cancel button and the close icon only close. The listener
 * lives in a field that setListener fills and that ConfirmOkClickListener reads through the static
 * getListener at click time. Each control gets its own listener instance with an 800 ms per-view
 * debounce.
 */
package app.dialog.paycheck;

import android.view.View;

import com.xz.fksj.R;
import com.xz.fksj.utils.callback.IDialogClickBtnListener;

import app.base.BannerDialogFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialog extends BannerDialogFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Stays null until setListener runs; the OK handler then skips the callback and only closes.
     */
    public IDialogClickBtnListener listener;

    public static final class Companion {
        public Companion() {
        }

        public final ConfirmDialog newInstance() {
            return new ConfirmDialog();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_confirm;
    }

    /**
     * Static accessor used by ConfirmOkClickListener to read the listener field.
     */
    public static final IDialogClickBtnListener getListener(ConfirmDialog dialog) {
        return dialog.listener;
    }

    public final void setListener(IDialogClickBtnListener listener) {
        // Rejects a null listener by throwing; there is no way here to clear one once set.
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        View view = getView();
        // Stays null if the root view is missing, in which case the call that attaches the icon
        // listener throws.
        View icDialogClose = null;
        View btnTvClose = view == null ? null : view.findViewById(R.id.btn_tv_close);
        // Despite its id, this button gets the confirming listener that calls the callback.
        btnTvClose.setOnClickListener(new ConfirmOkClickListener(btnTvClose, 800, this));
        view = getView();
        View btnTvCancel = view == null ? null : view.findViewById(R.id.btn_tv_cancel);
        btnTvCancel.setOnClickListener(new ConfirmCancelClickListener(btnTvCancel, 800, this));
        view = getView();
        if (view != null) {
            icDialogClose = view.findViewById(R.id.ic_dialog_close);
        }
        icDialogClose.setOnClickListener(new ConfirmIconCloseClickListener(icDialogClose, 800, this));
    }
}
