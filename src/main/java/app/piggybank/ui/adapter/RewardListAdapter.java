/*
 * Shows a reward ranking. Each row has a round avatar, nickname, level with a suffix, reward info,
 * reward money and base money, plus a separator line that is removed only on the last row.
 */
package app.piggybank.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.PiggyBankRewardListData;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.widget.CircleImageView;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class RewardListAdapter extends BaseFooterAdapter<PiggyBankRewardListData.RewardListData> {
    
    public final Context mContext;
    /**
     * Held to locate the last row in bindItem; it is the list given to the base constructor.
     */
    public final List<PiggyBankRewardListData.RewardListData> rewards;

    
    public RewardListAdapter(Context context, List<PiggyBankRewardListData.RewardListData> list) {
        // mask 8: the fourth argument takes its default value
        super(context, list, R.layout.item_reward_list_2, false, 8, null);

        this.mContext = context;
        this.rewards = list;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindItem(PiggyBankRewardListData.RewardListData rewardListData, RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.item_iv_icon);
        GlideUtilsKt.loadCircleUrl(circleImageView, this.mContext, rewardListData.getAvatar());
        ((TextView) view.findViewById(R.id.item_tv_name)).setText(rewardListData.getNickName());
        ((TextView) view.findViewById(R.id.item_tv_level)).setText(rewardListData.getLevel() + "级");
        ((TextView) view.findViewById(R.id.item_tv_addition)).setText(rewardListData.getRewardInfo());
        ((TextView) view.findViewById(R.id.item_tv_number1)).setText(rewardListData.getRewardMoney());
        ((TextView) view.findViewById(R.id.item_tv_number2)).setText(rewardListData.getBaseMoney());
        // The last row is position size-1 of the constructor's list; with 3 rewards, only position
        // 2 drops its line. The separator uses gone, whereas BillDetailAdapter's divider uses
        // invisible. Both branches set the state because holders are recycled.
        if (viewHolder.getAdapterPosition() == this.rewards.size() - 1) {
            View line = view.findViewById(R.id.item_line_view);
            ViewExtKt.gone(line);
            return;
        }
        View line = view.findViewById(R.id.item_line_view);
        ViewExtKt.visible(line);
    }
}
