/*
 * Wraps the home module for rewards claimable tomorrow in a ViewHolder. The static creator
 * inflates item_home_tomorrow_receive_model_layout, and the holder keeps no fields of its own.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页明日可领取模块
 */
public final class TomorrowReceiveHolder extends RecyclerView.ViewHolder {

    public TomorrowReceiveHolder(View itemView) {
        super(itemView);
    }


    public static final class TomorrowReceiveHolderCreator {
        public final TomorrowReceiveHolder create(Context context, ViewGroup parent) {
            return new TomorrowReceiveHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_tomorrow_receive_model_layout, parent, false));
        }
    }

    /**
     * One stateless creator is shared by all callers. Each create call yields a holder with a
     * newly inflated view.
     */
    public static final TomorrowReceiveHolderCreator creator = new TomorrowReceiveHolderCreator();
}
