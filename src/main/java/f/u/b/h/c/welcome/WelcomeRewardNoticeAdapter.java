/*
 * Binds new-user reward notice items into rows. The amount is shown as +, the total money and 元
 * across a three-slot SpecialNumberTextView, followed by a circular avatar, the nickname, the
 * reward description and an extra subtitle. Like the draw-notice adapter, it passes true as the
 * extra base-adapter argument.
 */
package f.u.b.h.c.welcome;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.WelcomeDispatchResponseBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class WelcomeRewardNoticeAdapter extends BaseFooterAdapter<WelcomeDispatchResponseBean.NewUserData.RewardNoticeBar> {

    public final Context context;

    public WelcomeRewardNoticeAdapter(Context mContext, List<WelcomeDispatchResponseBean.NewUserData.RewardNoticeBar> list) {
        super(mContext, list, R.layout.item_welcome_reward_notice,true);
        context = mContext;
    }

    @Override
    public void bindItem(WelcomeDispatchResponseBean.NewUserData.RewardNoticeBar itemData, RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        //+15.00
        SpecialNumberTextView item_tv_no = itemView.findViewById(R.id.item_tv_no);
        // The prefix and unit are fixed and only the centre slot comes from the item, so a total
        // of 15.00 renders as +15.00元.
        item_tv_no.setLeftText("+");
        item_tv_no.setCenterText(itemData.getTotalMoney());
        item_tv_no.setRightText("元");
        //用户头像
        GlideUtilsKt.loadCircleUrl(itemView.findViewById(R.id.item_user_avatar), context, itemData.getUserAvatar());
        TextView item_user_name = itemView.findViewById(R.id.item_user_name);
        item_user_name.setText(itemData.getUserNickname());
        TextView item_tv_des = itemView.findViewById(R.id.item_tv_des);
        item_tv_des.setText(itemData.getRewardDesc());
        TextView item_tv_reward_to = itemView.findViewById(R.id.item_tv_reward_to);
        // Every text field, including this trailing label, is set on each bind, so a reused row is
        // always overwritten with the current item's values.
        item_tv_reward_to.setText(itemData.getSubTitleExtra());
    }

}
