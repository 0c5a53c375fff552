/*
 * Opens the bill filter popup below the select icon when the bound view is clicked, and drops
 * repeat clicks that fall within the interval for that view.
 */
package com.xz.fksj.ui.activity.user;

import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;
import com.xz.fksj.utils.DensityUtilsKt;

public final class SelectIconClickListener implements View.OnClickListener {
    public final View view;
    public final long interval;
    public final BillDetailActivity activity;

    @Override
    public final void onClick(View clicked) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(view) > interval || view instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(view, currentTimeMillis);
            // popupOf stays null until the first bill response builds the popup, so clicks made
            // before that do nothing.
            PopupWindow window = BillDetailActivity.popupOf(activity);
            if (window != null) {
                // Drops the popup 3 dp below the icon, placed with BOTTOM | END gravity. getDp
                // converts the dp value to pixels.
                window.showAsDropDown((ImageView) activity.findViewById(R.id.activity_bill_detail_select_iv), 0,
                        DensityUtilsKt.getDp(3), Gravity.BOTTOM | Gravity.END);
            }
        }
    }

    public SelectIconClickListener(View view, long interval, BillDetailActivity activity) {
        this.view = view;
        this.interval = interval;
        this.activity = activity;
    }
}
