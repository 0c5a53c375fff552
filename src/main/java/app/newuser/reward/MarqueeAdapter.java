/*
 * Fills a one-line text list from ActivityRedPacketDetailBean.Marquee items, writing each item's
 * message into the row's item_content_tv view, with row layout item_content_list handed to the
 * BaseFooterAdapter base.
 */
package app.newuser.reward;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.ActivityRedPacketDetailBean;

import app.base.BaseFooterAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MarqueeAdapter extends BaseFooterAdapter<ActivityRedPacketDetailBean.Marquee> {

    public MarqueeAdapter(Context context, List<ActivityRedPacketDetailBean.Marquee> list) {
        super(context, list, R.layout.item_content_list, true);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "list");
    }

    @Override
    public void bindItem(ActivityRedPacketDetailBean.Marquee itemData, RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(itemData, "itemData");
        Intrinsics.checkNotNullParameter(holder, "holder");
        ((TextView) holder.itemView.findViewById(R.id.item_content_tv)).setText(itemData.getMessage());
    }
}
