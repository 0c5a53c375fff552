/*
 * Shows each reward type's display name as number-styled text in a list row. Nothing else in the
 * row is bound, and no click handling is set here.
 */
package app.clock.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.MellaFenDetailResponseBean;
import com.xz.fksj.utils.TextStyleExtKt;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class RewardTypeAdapter extends BaseFooterAdapter<MellaFenDetailResponseBean.RewardInfo.RewardType> {
    public RewardTypeAdapter(Context mContext, List<MellaFenDetailResponseBean.RewardInfo.RewardType> mList) {
        super(mContext, mList, R.layout.item_reward_type, true);
    }

    @Override
    public void bindItem(MellaFenDetailResponseBean.RewardInfo.RewardType itemData, RecyclerView.ViewHolder holder) {
        TextStyleExtKt.loadNumberStyle((TextView) holder.itemView.findViewById(R.id.item_text_tv), itemData.getShowName());
    }
}
