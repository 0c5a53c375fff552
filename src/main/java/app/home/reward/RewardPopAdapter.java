/*
 * Binds the rows of the new-user gift pop-up. Each row shows a circular avatar, a name and an
 * amount split into a "+" prefix, the money value and a "元" suffix. The row background is chosen
 * from the holder's adapter position, and the stored context feeds the avatar loader.
 */
package app.home.reward;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.NewUserTaskRewardBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.widget.CircleImageView;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import java.util.List;

/**
 * 新人礼弹窗
 */
public final class RewardPopAdapter extends BaseFooterAdapter<NewUserTaskRewardBean.ReceivePop.Reward> {
    public final Context context;

    @Override
    public void bindItem(final NewUserTaskRewardBean.ReceivePop.Reward itemData, RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // 第三项使用单独的背景
        if (holder.getAdapterPosition() == 2) {
            view.setBackgroundResource(R.drawable.ic_reward_pop_adapter_1);
        } else {
            view.setBackgroundResource(R.drawable.ic_reward_pop_adapter_2);
        }
        CircleImageView circleImageView = view.findViewById(R.id.item_iv_head);
        GlideUtilsKt.loadCircleUrl(circleImageView, context, itemData.getAvatar());
        TextView nameView = view.findViewById(R.id.item_tv_name);
        nameView.setText(itemData.getName());
        SpecialNumberTextView tvReward = view.findViewById(R.id.item_tv_reward);
        // The prefix and unit are fixed strings. A money value of "5" therefore appears as three
        // parts: "+", "5" and "元".
        tvReward.setLeftText("+", "", 0);
        tvReward.setCenterText(itemData.getMoney());
        tvReward.setRightText("元", "", 0);
    }

    public RewardPopAdapter(Context mContext, List<NewUserTaskRewardBean.ReceivePop.Reward> list) {
        super(mContext, list, R.layout.item_reward_pop, true);
        context = mContext;
    }
}
