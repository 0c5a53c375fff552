/*
 * Binds reward-record entries into item_reward_list rows: an icon picked by rule type, then the
 * title, creation time, money amount and recipient text copied from the entry. BaseFooterAdapter
 * calls bindItem once per item, and the method only reads the entry and writes views.
 */
package app.rank.home.rule;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.CPLRankLRewardListBean;

import app.base.BaseFooterAdapter;

import java.util.List;

/**
 * 奖励记录适配器
 */
public final class RewardListAdapter extends BaseFooterAdapter<CPLRankLRewardListBean.DataBean> {

    public RewardListAdapter(Context context, List<CPLRankLRewardListBean.DataBean> list) {
        super(context, list, R.layout.item_reward_list, false);
    }

    @Override
    public void bindItem(CPLRankLRewardListBean.DataBean itemData, RecyclerView.ViewHolder holder) {

        View itemView = holder.itemView;

        // Rule types 1 and 2 each pick an icon; for any other value the ImageView keeps whatever
        // image it last held.
        if (itemData.getRuleType() == 1){
            ((ImageView)itemView.findViewById(R.id.iv_rank)).setImageResource(R.drawable.ic_reward_list_adapter_1);
        }else if (itemData.getRuleType() == 2){
            ((ImageView)itemView.findViewById(R.id.iv_rank)).setImageResource(R.drawable.ic_reward_list_adapter_2);
        }

        ((TextView) itemView.findViewById(R.id.item_tv_des)).setText(itemData.getTitle());

        ((TextView) itemView.findViewById(R.id.item_tv_date)).setText(itemData.getCreateTime());

        ((TextView) itemView.findViewById(R.id.item_tv_reward)).setText(itemData.getMoney());

        ((TextView) itemView.findViewById(R.id.item_tv_reward_to)).setText(itemData.getRewardTo());
    }

}
