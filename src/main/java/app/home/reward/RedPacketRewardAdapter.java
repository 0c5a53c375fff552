/*
 * Fills the reward rows of the red-packet screen. Each row gets a circular avatar loaded from a
 * URL, a name, a description and a status text. BaseFooterAdapter calls bindItem for each entry,
 * and bindItem needs the stored context to load the image.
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

import app.base.BaseFooterAdapter;

import java.util.List;

public final class RedPacketRewardAdapter extends BaseFooterAdapter<NewUserTaskRewardBean.RedPacket100Data.Reward> {
    /**
     * Assigned once in the constructor, after super, because loadCircleUrl takes a Context
     * alongside the view and the URL.
     */
    public final Context context;

    @Override
    public void bindItem(final NewUserTaskRewardBean.RedPacket100Data.Reward itemData, RecyclerView.ViewHolder holder) {
        // All four views are written on every bind, so a recycled row never shows a previous
        // entry's avatar or text.
        View view = holder.itemView;
        CircleImageView avatarView = view.findViewById(R.id.item_iv_head);
        GlideUtilsKt.loadCircleUrl(avatarView, context, itemData.getAvatar());
        TextView nameView = view.findViewById(R.id.item_tv_name);
        nameView.setText(itemData.getName());
        TextView tvTitle = view.findViewById(R.id.item_tv_des);
        tvTitle.setText(itemData.getTitle());
        TextView tvRightTitle = view.findViewById(R.id.item_tv_right);
        // The right-hand label shows getStatusDesc unchanged, with no formatting.
        tvRightTitle.setText(itemData.getStatusDesc());
    }

    public RedPacketRewardAdapter(Context mContext, List<NewUserTaskRewardBean.RedPacket100Data.Reward> list) {
        super(mContext, list, R.layout.item_red_packet_reward, true);
        context = mContext;
    }
}
