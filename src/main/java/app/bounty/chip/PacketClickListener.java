/*
 * Passes a packet-row click to the adapter's listener only when more than delay milliseconds have
 * passed since the last accepted click stored for the same view.
 */
package app.bounty.chip;

import android.view.View;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.callback.BountyListItemClickListener;

/**
 * 功能描述：防重复点击的红包条目点击监听
 */
public final class PacketClickListener implements View.OnClickListener {


    public final View view;

    public final long delay;

    public final CrazyBountyPacketAdapter adapter;

    public final int position;

    /**
     * Example with delay 800: a click accepted at 1000 is stored. A click at 1500 gives diff 500
     * and is ignored without updating the stored time, and a click at 1900 gives 900 and is
     * accepted. Checkable views skip the time check entirely.
     */
    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long lastTime = OnSingleClickListenerKt.getLastClickTime(view);
        long diff = currentTime - lastTime;
        if (diff > delay || view instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(view, currentTime);
            BountyListItemClickListener listener = CrazyBountyPacketAdapter.getListener(adapter);
            if (listener != null) {
                listener.onPacketItemClick(position);
            }
        }
    }

    public PacketClickListener(View view, long delay,
            CrazyBountyPacketAdapter adapter, int position) {
        this.view = view;
        this.delay = delay;
        this.adapter = adapter;
        this.position = position;
    }
}
