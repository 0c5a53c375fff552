/*
 * Shows a gold ledger, one row per entry, with date, time, description and a signed, coloured gold
 * amount. The sign and colour depend only on the entry's wentTo value. A divider appears under
 * every row but the last, found by comparing the adapter position with the size of the list kept
 * in items.
 */
package app.task.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.RespGoldDetailBean;
import com.xz.fksj.utils.TextStyleExtKt;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class GoldDetailAdapter extends BaseFooterAdapter<RespGoldDetailBean.ListBean> {

    /**
     * Reference to the list handed to the constructor, read only to find the last position when
     * deciding whether to show the divider.
     */
    public final List<RespGoldDetailBean.ListBean> items;

    public GoldDetailAdapter(Context context, List<RespGoldDetailBean.ListBean> mList) {
        super(context, mList, R.layout.item_gold_detail, false, 8, null);
        items = mList;
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void bindItem(RespGoldDetailBean.ListBean itemData, RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.item_tv_date)).setText(itemData.getDate());
        ((TextView) itemView.findViewById(R.id.item_tv_time)).setText(itemData.getTime());
        ((TextView) itemView.findViewById(R.id.item_tv_desc)).setText(itemData.getDesc());
        // Only a wentTo of exactly 1 gets the plus sign and red colour; any other value takes the
        // minus branch with dark grey. For gold 50 the text reads "+50" or "-50".
        if (itemData.getWentTo() == 1) {
            TextView rewardView = (TextView) itemView.findViewById(R.id.item_gold_detail_reward);
            TextStyleExtKt.loadNumberStyle(rewardView, "+" + itemData.getGold());
            ((TextView) itemView.findViewById(R.id.item_gold_detail_reward)).setTextColor(Color.parseColor("#FF3953"));
        } else {
            TextView rewardView = (TextView) itemView.findViewById(R.id.item_gold_detail_reward);
            TextStyleExtKt.loadNumberStyle(rewardView, "-" + itemData.getGold());
            ((TextView) itemView.findViewById(R.id.item_gold_detail_reward)).setTextColor(Color.parseColor("#333333"));
        }
        // With 2 entries, position 0 shows the line and position 1, the last, hides it.
        View lineView = itemView.findViewById(R.id.item_line);
        ViewExtKt.visibleOrGone(lineView, holder.getAdapterPosition() != items.size() - 1);
    }

}
