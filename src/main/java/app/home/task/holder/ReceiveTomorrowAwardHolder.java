package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页领取明日奖励
 */
public final class ReceiveTomorrowAwardHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only itemView; HomeRecyclerViewAdapter looks the child views up when it binds.
     */
    public ReceiveTomorrowAwardHolder(View itemView) {
        super(itemView);
    }


    public static final class ReceiveTomorrowAwardHolderCreator {
        public final ReceiveTomorrowAwardHolder create(Context context, ViewGroup parent) {
            // Not attached on inflate: RecyclerView adds the returned view itself.
            return new ReceiveTomorrowAwardHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_receive_tomorrow_award_layout, parent, false));
        }
    }

    public static final ReceiveTomorrowAwardHolderCreator creator = new ReceiveTomorrowAwardHolderCreator();
}
