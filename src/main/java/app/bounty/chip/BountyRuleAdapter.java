/*
 * Binds one bounty rule per row into the layout passed to BaseFooterAdapter: the amount with a
 * yuan suffix, the count and the remark.
 */
package app.bounty.chip;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.BountyDialogBean;

import app.base.BaseFooterAdapter;

import java.util.List;

/**
 * 悬赏规则adapter
 */
public final class BountyRuleAdapter extends BaseFooterAdapter<BountyDialogBean.Rule> {

    public BountyRuleAdapter(Context mContext, List<BountyDialogBean.Rule> mList) {
        super(mContext, mList, R.layout.item_bounty_rule, false, 8, null);
    }

    /**
     * Example: money 5 and num 3 give "5元" and "3". num goes through String.valueOf because
     * setText with an int would be read as a string resource id.
     */
    @Override
    public void bindItem(BountyDialogBean.Rule itemData, RecyclerView.ViewHolder holder) {
        // bounty type tv
        ((TextView) holder.itemView.findViewById(R.id.item_bounty_type_tv)).setText(itemData.getMoney() + "元");

        // count tv
        ((TextView) holder.itemView.findViewById(R.id.item_bounty_count_tv)).setText(String.valueOf(itemData.getNum()));

        // reward packet
        ((TextView) holder.itemView.findViewById(R.id.item_bounty_reward_packet_tv)).setText(itemData.getRemark());
    }
}
