/*
 * Handles taps on a freeze-benefit row. It drops taps that come within interval milliseconds of
 * the last accepted one on the stored view. Otherwise, if the benefit can be selected, it passes
 * the benefit and its current position to the adapter's item listener.
 */
package app.piggybank.ui.adapter;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.response.RespFreezeInfoBean;

import app.base.BaseFooterAdapter;

public final class ThrottledClickListener implements View.OnClickListener {

    public final View view;
    public final RespFreezeInfoBean.Benefit benefit;
    public final RecyclerView.ViewHolder holder;
    public final long interval;
    public final FreezeBenefitAdapter adapter;

    public ThrottledClickListener(View view, long interval, RespFreezeInfoBean.Benefit benefit, FreezeBenefitAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        this.view = view;
        this.interval = interval;
        this.benefit = benefit;
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated clicks within the interval; checkable views always pass
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(this.view) > this.interval || (this.view instanceof Checkable)) {
            OnSingleClickListenerKt.setLastClickTime(this.view, currentTimeMillis);
            if (this.benefit.getCanSelect()) {
                BaseFooterAdapter.ItemClickListener selectListener = FreezeBenefitAdapter.listenerOf(this.adapter);
                if (selectListener != null) {
                    // The position is read at tap time, not at bind, so it reflects moves made
                    // since binding.
                    selectListener.onItemClick(this.benefit, this.holder.getAdapterPosition());
                }
            }
        }
    }
}
