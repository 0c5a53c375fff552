/*
 * Binds prize-draw notice items into rows with a circular avatar, a nickname, a fixed message
 * saying a timed red packet was just claimed, the reward text and a status label. Only the status
 * label depends on the item's reward type. Everything else is taken straight from the item or is
 * constant.
 */
package f.u.b.h.c.welcome;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.WelcomeDispatchResponseBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.utils.StringExtKt;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class WelcomeDrawNoticeAdapter extends BaseFooterAdapter<WelcomeDispatchResponseBean.DrawData.DrawNoticeBar> {

    public final Context context;

    public WelcomeDrawNoticeAdapter(Context mContext, List<WelcomeDispatchResponseBean.DrawData.DrawNoticeBar> list) {
        // Passes true as the extra fourth argument to the base adapter, unlike the three-argument
        // form used by the task adapters.
        super(mContext, list, R.layout.item_welcome_draw_notice,true);
        context = mContext;
    }

    @Override
    public void bindItem(WelcomeDispatchResponseBean.DrawData.DrawNoticeBar itemData, RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        GlideUtilsKt.loadCircleUrl(itemView.findViewById(R.id.item_clock_packet_user_avatar), context, itemData.getAvatar());
        //用户名称
        TextView item_user_name = itemView.findViewById(R.id.item_user_name);
        item_user_name.setText(itemData.getNickName());
        //成功领取定时红包
        TextView item_tv_des = itemView.findViewById(R.id.item_tv_des);
        item_tv_des.setText("刚刚成功领取定时红包");
        //拆出来的钱
        TextView item_tv_reward = itemView.findViewById(R.id.item_tv_reward);
        // The reward text is built by changeSizeAndBold from the full reward string, its value
        // part and the number 17.
        item_tv_reward.setText(StringExtKt.changeSizeAndBold(itemData.getReward(), itemData.getRewardValue(),17));
        //状态
        if(itemData.getRewardType() == 1){
            TextView item_tv_reward_to = itemView.findViewById(R.id.item_tv_reward_to);
            item_tv_reward_to.setText("成功领取");
        }else if(itemData.getRewardType() == 2){
            TextView item_tv_reward_to = itemView.findViewById(R.id.item_tv_reward_to);
            item_tv_reward_to.setText("成功入账");
        }
    }

}
