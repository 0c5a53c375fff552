/*
 * Binds each CPA task packet entry into item_cpa_packet and switches the row between a closed and
 * an opened look according to the entry's numeric status. A status of 1 or below shows the closed
 * group and the first bag image. Higher statuses show the opened group, the reward amount and a
 * claim label. In the opened look, statuses 2 and 3 count as unclaimed and 4 or above as claimed,
 * and position 1 is the only row whose reward can read as a percentage.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFooterAdapter;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.CpaTaskDetailBean;
import com.xz.fksj.widget.SpecialNumberTextView;

import java.util.List;

/**
 * CPA 任务红包列表适配器
 **/
public final class CpaPacketAdapter extends BaseFooterAdapter<CpaTaskDetailBean.TopPacket.PacketList> {

    public CpaPacketAdapter(Context context, List<CpaTaskDetailBean.TopPacket.PacketList> list) {
        super(context, list, R.layout.item_cpa_packet);
    }

    @Override
    public void bindItem(CpaTaskDetailBean.TopPacket.PacketList newTaskBean, RecyclerView.ViewHolder holder) {
        if (newTaskBean.getStatus() > 1) {
            ((ImageView) holder.itemView.findViewById(R.id.item_iv_bag)).setImageResource(R.drawable.ic_cpa_packet_adapter_2);
            ViewExtKt.visible(holder.itemView.findViewById(R.id.item_cpa_novice_open_group));
            ViewExtKt.gone(holder.itemView.findViewById(R.id.item_cpa_novice_off_group));

            ImageView upIcon = holder.itemView.findViewById(R.id.item_iv_up);
            // The up icon shows for statuses 2 and 3 only; a status of 4 or above removes it with
            // gone.
            ViewExtKt.visibleOrGone(upIcon, newTaskBean.getStatus() >= 2 && newTaskBean.getStatus() <= 3);

            // 第二项在状态 2~3 时奖励按百分比显示
            if (holder. getAdapterPosition() == 1 && (newTaskBean.getStatus() >= 2 && newTaskBean.getStatus() <= 3)){
                ViewExtKt.visible(holder.itemView.findViewById(R.id.item_iv_arrow));
                SpecialNumberTextView rewardView = (SpecialNumberTextView) holder.itemView.findViewById(R.id.item_novice_reward_tv);
                rewardView.setCenterText(newTaskBean.getMoney());
                rewardView.setRightText("%");
                rewardView.boldRightText();
            }else{
                // Reached by every opened row except position 1 with status 2 or 3, for example
                // status 4 at position 1. The arrow is hidden again because a recycled row may
                // have shown it.
                ViewExtKt.gone(holder.itemView.findViewById(R.id.item_iv_arrow));
                SpecialNumberTextView rewardView = (SpecialNumberTextView) holder.itemView.findViewById(R.id.item_novice_reward_tv);
                rewardView.setCenterText(newTaskBean.getMoney());
                rewardView.setRightText("元");
                rewardView.boldRightText();
            }

            // Statuses 2 and 3 get the 待领取 label with no background, since resource 0 clears it. A
            // status of 4 or above gets 已领取 on its own background.
            if (newTaskBean.getStatus() < 4) {
                ((TextView) holder.itemView.findViewById(R.id.item_cpa_novice_received)).setText("待领取");
                holder.itemView.findViewById(R.id.item_cpa_novice_received).setBackgroundResource(0);
            } else {
                ((TextView) holder.itemView.findViewById(R.id.item_cpa_novice_received)).setText("已领取");
                holder.itemView.findViewById(R.id.item_cpa_novice_received).setBackgroundResource(R.drawable.ic_cpa_packet_adapter_3);
            }
        } else {
            ((ImageView) holder.itemView.findViewById(R.id.item_iv_bag)).setImageResource(R.drawable.ic_cpa_packet_adapter_1);
            // Closed rows only swap the two visibility groups; the reward and claim views inside
            // the opened group are left as they were, just hidden.
            ViewExtKt.gone(holder.itemView.findViewById(R.id.item_cpa_novice_open_group));
            ViewExtKt.visible(holder.itemView.findViewById(R.id.item_cpa_novice_off_group));
        }

        ((TextView) holder.itemView.findViewById(R.id.item_tv_title)).setText(newTaskBean.getTitle());
    }
}
