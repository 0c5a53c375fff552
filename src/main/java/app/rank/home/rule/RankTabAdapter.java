/*
 * Renders the rank tab strip and marks the one tab whose position equals selectedPosition with a
 * bold red title and a visible underline, while every other tab gets a plain grey title and no
 * underline. Each row also shows an icon for rule type 1 or 2 and its reward amount highlighted.
 * Each row gets a TabClickListener that reports taps with the item and its live position.
 * setSelectedPosition only stores the index, so the new highlight appears once the caller makes
 * the rows rebind.
 */
package app.rank.home.rule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.CPLRankHomeIndexData;
import com.xz.fksj.utils.StringExtKt;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class RankTabAdapter extends BaseFooterAdapter<CPLRankHomeIndexData.TabInfo> {
    /**
     * This field defaults to 0, so the first tab is highlighted until a caller changes it.
     */
    public int selectedPosition;

    public RankTabAdapter(Context context, List<CPLRankHomeIndexData.TabInfo> list) {
        super(context, list, R.layout.item_rank_tab, false, 8, null);
    }

    // Gives the click listener class access to the adapter's item click listener.
    public static final BaseFooterAdapter.ItemClickListener listenerOf(RankTabAdapter adapter) {
        return adapter.getListener();
    }

    @Override // app.base.BaseFooterAdapter
    @SuppressLint("SetTextI18n")
    public void bindItem(CPLRankHomeIndexData.TabInfo tabInfo, RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        // The position is compared at bind time, so a tab that shifts without being rebound keeps
        // its old highlight state.
        if (this.selectedPosition == viewHolder.getAdapterPosition()) {
            View lineView = view.findViewById(R.id.view_line);
            ViewExtKt.visible(lineView);
            ((TextView) view.findViewById(R.id.tv_title)).setText(StringExtKt.boldFont(tabInfo.getTabTitle(), tabInfo.getTabTitle()));
            ((TextView) view.findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#ff3e58"));
        } else {
            ((TextView) view.findViewById(R.id.tv_title)).setText(tabInfo.getTabTitle());
            ((TextView) view.findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#333333"));
            View lineView = view.findViewById(R.id.view_line);
            ViewExtKt.gone(lineView);
        }
        // Rule types other than 1 and 2 leave iv_rank untouched, so the row keeps whatever image
        // the layout or an earlier bind left there.
        if (tabInfo.getRuleType() == 1) {
            ((ImageView) view.findViewById(R.id.iv_rank)).setImageResource(R.drawable.ic_rank_tab_adapter_1);
        } else if (tabInfo.getRuleType() == 2) {
            ((ImageView) view.findViewById(R.id.iv_rank)).setImageResource(R.drawable.ic_rank_tab_adapter_2);
        }
        ((TextView) view.findViewById(R.id.tv_des)).setText(StringExtKt.highLight("奖：" + tabInfo.getRewardMoney() + "元/人", tabInfo.getRewardMoney() + "元/人", Color.parseColor("#FF5827")));
        view.setOnClickListener(new TabClickListener(view, 800, this, tabInfo, viewHolder));
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
