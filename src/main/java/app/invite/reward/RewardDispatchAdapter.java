/*
 * Binds a task-reward credit record from a NoticeBar: an avatar loaded with Glide into a circular
 * view, the nickname, the subtitle, the reward way text and a signed amount in yuan.
 */
package app.invite.reward;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.GetTaskRewardDispatchResponseBean;
import com.xz.fksj.widget.CircleImageView;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import java.util.List;

/**
 * 任务奖励入账记录adapter
 */
public final class RewardDispatchAdapter extends BaseFooterAdapter<GetTaskRewardDispatchResponseBean.NoticeBar> {

    /**
     * Kept for Glide.with so that avatar loads follow this context.
     */
    public final Context context;

    public RewardDispatchAdapter(Context mContext, List<GetTaskRewardDispatchResponseBean.NoticeBar> mList) {
        super(mContext, mList, R.layout.item_reward_dispatch, true);
        this.context = mContext;
    }

    @Override
    public void bindItem(GetTaskRewardDispatchResponseBean.NoticeBar itemData, RecyclerView.ViewHolder holder) {
        View view = holder.itemView;

        // header iv
        Glide.with(this.context)
                .load(itemData.getUserAvatar())
                .into((CircleImageView) view.findViewById(R.id.item_header_image_view));
        // nick name tv
        ((TextView) view.findViewById(R.id.item_nick_name_tv)).setText(itemData.getUserNickname());
        // sub title tv
        ((TextView) view.findViewById(R.id.item_sub_title_tv)).setText(itemData.getSubTitle());
        // reward way tv
        ((TextView) view.findViewById(R.id.item_reward_way_tv)).setText(itemData.getSubTitleExtra());
        // money tv
        SpecialNumberTextView moneyTv = view.findViewById(R.id.item_money_tv);
        // Unlike the notice adapter, this uses the two-argument setLeftText with an empty second
        // argument. Example: total money "2.00" passes "+", "2.00" and "元".
        moneyTv.setLeftText("+", "");
        moneyTv.setCenterText(itemData.getTotalMoney());
        moneyTv.setRightText("元");
    }
}
