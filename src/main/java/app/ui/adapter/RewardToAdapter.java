/*
 * Binds reward-destination entries into item_reward_to rows, choosing the icon and tag visibility
 * by the entry's numeric type and building a description that names the entry twice.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFooterAdapter;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.BindRewardToResponseBean;

import java.util.List;

public final class RewardToAdapter extends BaseFooterAdapter<BindRewardToResponseBean.RewardTo> {

    public RewardToAdapter(Context context, List<BindRewardToResponseBean.RewardTo> list) {
        super(context, list, R.layout.item_reward_to);
    }

    @Override
    public void bindItem(BindRewardToResponseBean.RewardTo rewardTo, RecyclerView.ViewHolder holder) {
        int rewardType = rewardTo.getType();
        // Type 1 uses the first icon with no tag, and type 2 uses the second icon with the tag.
        // Any other type changes neither view, so a recycled row keeps what its last bind set.
        if (rewardType == 1) {
            ((ImageView) holder.itemView.findViewById(R.id.item_reward_to_iv)).setImageResource(R.drawable.ic_reward_to_adapter_1);
            ViewExtKt.gone(holder.itemView.findViewById(R.id.item_reward_to_tag));
        } else if (rewardType == 2) {
            ((ImageView) holder.itemView.findViewById(R.id.item_reward_to_iv)).setImageResource(R.drawable.ic_reward_to_adapter_2);
            ViewExtKt.visible(holder.itemView.findViewById(R.id.item_reward_to_tag));
        }

        ((TextView) holder.itemView.findViewById(R.id.item_reward_to_desc)).setText("绑定" + rewardTo.getName() + "账户，奖励发放至" + rewardTo.getName());
    }
}
