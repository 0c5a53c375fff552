/*
 * Shows a list of strings in a vertical RecyclerView with a close icon. newInstance stores the
 * list as a Serializable under the "data" key. initView reads it back and sets a
 * LinearLayoutManager, a spacing decoration and a TextListAdapter over the list. If the arguments
 * or the list are missing, the RecyclerView stays unconfigured and shows nothing. The close icon
 * dismisses the dialog through a debounced listener.
 */
package app.ui.dialog.sign;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.utils.DensityUtilsKt;

import app.base.BannerDialogFragment;
import app.ui.recharge.adapter.TextListAdapter;

import com.xz.fksj.utils.recyclerview.SpaceItemDecoration;

import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

public final class SignDialog extends BannerDialogFragment {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        public Companion() {
        }

        public final SignDialog newInstance(List<String> list) {
            // Rejects a null list by throwing before any dialog is built.
            Intrinsics.checkNotNullParameter(list, "data");
            SignDialog dialog = new SignDialog();
            Bundle bundle = new Bundle();
            // The cast needs a list type that is Serializable, such as ArrayList; other lists
            // throw ClassCastException here.
            bundle.putSerializable("data", (Serializable) list);
            dialog.setArguments(bundle);
            return dialog;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_sign;
    }

    @Override
    public void initListener() {
        View view = getView();
        View dialog_new_sign_close = view == null ? null : view.findViewById(R.id.dialog_new_sign_close);
        // The close icon must be in the layout, since a null view makes this call throw; 800 ms is
        // the click debounce.
        dialog_new_sign_close.setOnClickListener(new SignCloseClickListener(dialog_new_sign_close, 800, this));
    }

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Returns null when nothing was stored under "data", and initView then skips all
            // RecyclerView setup.
            Serializable serializable = arguments.getSerializable("data");
            if (serializable != null) {
                // The same RecyclerView is found three times, once for each setup step.
                View view = getView();
                ((RecyclerView) (view == null ? null : view.findViewById(R.id.dialog_new_sign_rv))).setLayoutManager(new LinearLayoutManager(getMAttachActivity()));
                // Adds a SpaceItemDecoration built from 0, 15 passed through getDp, and false,
                // spacing the rows.
                View view2 = getView();
                ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.dialog_new_sign_rv))).addItemDecoration(new SpaceItemDecoration(0, DensityUtilsKt.getDp(15), false));
                // asMutableList casts the stored object to a mutable list for the adapter, so
                // whatever sits under "data" must be a List.
                View view3 = getView();
                ((RecyclerView) (view3 == null ? null : view3.findViewById(R.id.dialog_new_sign_rv))).setAdapter(new TextListAdapter(getMAttachActivity(), TypeIntrinsics.asMutableList(serializable)));
            }
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
