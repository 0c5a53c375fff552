/*
 * Binds reward history entries into the item_reward_history row layout through BaseFooterAdapter,
 * which receives the list and the layout and calls bindItem for each entry. Each row shows a
 * round-cropped avatar loaded from its URL, the nickname, the draw time and the reward text. It
 * also shows a marker only for the entry flagged best.
 */
package app.clock.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.MellaFenDetailResponseBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.widget.CircleImageView;

import app.base.BaseFooterAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class RewardHistoryAdapter extends BaseFooterAdapter<MellaFenDetailResponseBean.RewardHis.RewardHisItem> {
    public final Context context;

    public RewardHistoryAdapter(@NotNull Context mContext, @NotNull List<MellaFenDetailResponseBean.RewardHis.RewardHisItem> mList) {
        super(mContext, mList, R.layout.item_reward_history, true);
        this.context = mContext;
    }

    @Override
    public void bindItem(@NotNull MellaFenDetailResponseBean.RewardHis.RewardHisItem itemData, @NotNull RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(itemData, "itemData");
        Intrinsics.checkNotNullParameter(holder, "holder");

        // The check throws if the row layout lacks item_user_avatar, before any image load is
        // started for it.
        CircleImageView avatarView = (CircleImageView) holder.itemView.findViewById(R.id.item_user_avatar);
        Intrinsics.checkNotNullExpressionValue(avatarView, "holder.itemView.item_user_avatar");
        // The avatar is loaded with the adapter's context. The best marker below uses INVISIBLE
        // rather than GONE, so it keeps its space and rows line up either way; both states are
        // set, so a recycled row is reset.
        GlideUtilsKt.loadCircleUrl((ImageView) avatarView, this.context, itemData.getAvatar());
        ((TextView) holder.itemView.findViewById(R.id.item_user_name)).setText(itemData.getNickName());
        ((TextView) holder.itemView.findViewById(R.id.item_time)).setText(itemData.getDrawTime());
        ((TextView) holder.itemView.findViewById(R.id.item_reward)).setText(itemData.getReward());

        ((ImageView) holder.itemView.findViewById(R.id.item_luck_best_icon)).setVisibility(
                itemData.isBest() ? View.VISIBLE: View.INVISIBLE
        );


    }


}
