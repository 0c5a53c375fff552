/*
 * Binds ranking entries into item_rank_list rows, highlighting the viewer's own entry, filling
 * item_tv_date according to tabType and drawing the rank from the row's adapter position. tabType
 * is set from outside through setTabType and read on every bind, so a change shows only in rows
 * bound after it. The first three positions get image badges, and later positions get a numeric
 * label.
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

import app.base.BaseFooterAdapter;

import java.util.List;

/**
 * 排行榜列表适配器
 */
public final class RankListAdapter extends BaseFooterAdapter<CPLRankHomeIndexData.Rule.DateTab.RankList> {
    /**
     * 1 puts the earn value in item_tv_date and 2 puts the creation time there; any other value
     * leaves that text as it was.
     */
    public int tabType;

    public final int getTabType() {
        return tabType;
    }

    /**
     * Call before the rows are bound or refreshed, since bindItem reads the value at bind time.
     */
    public final void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public RankListAdapter(Context context, List<CPLRankHomeIndexData.Rule.DateTab.RankList> list) {
        super(context, list, R.layout.item_rank_list, false);
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void bindItem(CPLRankHomeIndexData.Rule.DateTab.RankList itemData, RecyclerView.ViewHolder holder) {

        View itemView = holder.itemView;

        // isMe is an int flag, and only 1 marks the own row; every other value restores the white
        // background and hides the marker, which also resets recycled rows.
        if (itemData.isMe() == 1){
            itemView.setBackgroundColor(Color.parseColor("#FFFFF8F1"));
            ViewExtKt.visible((ImageView) itemView.findViewById(R.id.iv_self_own));
        }else {
            itemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            ViewExtKt.gone((ImageView) itemView.findViewById(R.id.iv_self_own));
        }

        // 昵称
        ((TextView) itemView.findViewById(R.id.item_tv_name)).setText(itemData.getNickname());

        // 按榜单类型显示收益或时间
        if (getTabType() == 1){
            ((TextView) itemView.findViewById(R.id.item_tv_date)).setText(itemData.getEarnValue());
        }else if (getTabType() == 2){
            ((TextView) itemView.findViewById(R.id.item_tv_date)).setText(itemData.getCreated());
        }

        // The rank shown comes from the row position, not from the data, so the list has to arrive
        // already sorted by rank.
        switch (holder.getAdapterPosition()) {

            case 0: {
                ViewExtKt.visible((ImageView) itemView.findViewById(R.id.iv_rank));
                ViewExtKt.gone((TextView) itemView.findViewById(R.id.tv_rank));
                ((ImageView) itemView.findViewById(R.id.iv_rank)).setImageResource(R.drawable.ic_rank_list_adapter_1);
                break;
            }
            case 1: {
                ViewExtKt.visible((ImageView) itemView.findViewById(R.id.iv_rank));
                ViewExtKt.gone((TextView) itemView.findViewById(R.id.tv_rank));
                ((ImageView) itemView.findViewById(R.id.iv_rank)).setImageResource(R.drawable.ic_rank_list_adapter_3);
                break;
            }
            case 2: {
                ViewExtKt.visible((ImageView) itemView.findViewById(R.id.iv_rank));
                ViewExtKt.gone((TextView) itemView.findViewById(R.id.tv_rank));
                ((ImageView) itemView.findViewById(R.id.iv_rank)).setImageResource(R.drawable.ic_rank_list_adapter_2);
                break;
            }
            // Positions are zero-based, so position 3 shows "4" and position 9 shows "10"; the
            // badge image is hidden so a recycled top-three row shows no badge.
            default: {
                ViewExtKt.gone((ImageView) itemView.findViewById(R.id.iv_rank));
                ViewExtKt.visible((TextView) itemView.findViewById(R.id.tv_rank));
                ((TextView) itemView.findViewById(R.id.tv_rank)).setText(String.valueOf(holder.getAdapterPosition() + 1));
            }
        }
    }
}
