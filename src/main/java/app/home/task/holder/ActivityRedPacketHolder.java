/*
 * Wraps the home red-packet activity row in a ViewHolder. The single static creator inflates the
 * layout into the given parent, and the constructor stores nothing beyond the base itemView.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页红包活动
 */
public final class ActivityRedPacketHolder extends RecyclerView.ViewHolder {

    public ActivityRedPacketHolder(View itemView) {
        super(itemView);
    }


    public static final class ActivityRedPacketHolderCreator {
        public final ActivityRedPacketHolder create(Context context, ViewGroup parent) {
            // The view is inflated with attachToRoot false because RecyclerView attaches item
            // views itself.
            return new ActivityRedPacketHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_activity_red_packet, parent, false));
        }
    }

    public static final ActivityRedPacketHolderCreator creator = new ActivityRedPacketHolderCreator();
}
