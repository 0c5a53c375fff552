/*
 * Renders each person in a red-packet guide list as one item_red_packet_guide row, with
 * BaseFooterAdapter handing every item and its holder to bindItem. Each row loads the avatar
 * through Glide, shows the name and the money amount framed as "+", amount, "元", and marks the
 * current user with a visible tag and a different background.
 */
package app.newuser.reward;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.ActivityRedPacketDetailBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.widget.CircleImageView;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import java.util.List;

/**
 * 红包Adapter
 */
public final class RedPacketGuideAdapter extends BaseFooterAdapter<ActivityRedPacketDetailBean.Guide.Person> {

    /**
     * Kept so bindItem can pass it to the Glide loader for the avatar.
     */
    public final Context context;

    public RedPacketGuideAdapter(Context mContext, List<ActivityRedPacketDetailBean.Guide.Person> list) {
        super(mContext, list, R.layout.item_red_packet_guide, false);
        context = mContext;
    }

    @Override
    public void bindItem(ActivityRedPacketDetailBean.Guide.Person itemData, RecyclerView.ViewHolder holder) {

        final View itemView = holder.itemView;

        // 头像
        GlideUtilsKt.loadUrl(((CircleImageView) itemView.findViewById(R.id.item_header_iv)), context,itemData.getAvatar());

        // 昵称
        ((TextView) itemView.findViewById(R.id.item_tv_name)).setText(itemData.getName());

        // 收益
        final SpecialNumberTextView earn = itemView.findViewById(R.id.item_reward_tv);
        // The amount sits between two fixed parts, so money "1.5" reads as + 1.5 元.
        earn.setLeftText("+");
        earn.setCenterText(itemData.getMoney());
        earn.setRightText("元");

        // Both branches set the tag and background because row views are recycled; setting them in
        // one branch only would let a reused row keep another person's tag.
        if(itemData.isCurrentUser()){
            // 当前用户
            ViewExtKt.visible((TextView) itemView.findViewById(R.id.item_task_tag));
            itemView.setBackgroundResource(R.drawable.ic_reward_pop_adapter_1);
        } else {
            ViewExtKt.gone((TextView) itemView.findViewById(R.id.item_task_tag));
            itemView.setBackgroundResource(R.drawable.ic_reward_pop_adapter_2);
        }
    }

}
