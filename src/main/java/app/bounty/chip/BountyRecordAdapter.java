/*
 * Shows the receive-record list with two row shapes chosen per item: status 3 gives view type 18
 * and the packet layout, and any other status gives 17 and the task layout. getItemViewType and
 * onCreateViewHolder must agree on those two numbers, and onBindViewHolder then tells rows apart
 * by holder class. Packet rows cache their five views in RecordPacketViewHolder when created,
 * while task rows keep nothing and look up their four views on every bind. Both shapes fill icon,
 * title, time and tip from the same item, and only packet rows also show the reward tip.
 */
package app.bounty.chip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.CrazyBountyReceiveRecordBean;
import com.xz.fksj.utils.GlideUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 功能描述：领取记录列表适配器
 */
public final class BountyRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;

    /**
     * Held by reference, not copied. getItemCount and every bind read it live, so the caller must
     * notify the adapter after changing it.
     */
    public final List<CrazyBountyReceiveRecordBean.CrazyBountyReceiveRecordBeanItem> records;

    public BountyRecordAdapter(Context mContext,
            List<CrazyBountyReceiveRecordBean.CrazyBountyReceiveRecordBeanItem> mDatas) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mDatas, "mDatas");
        this.context = mContext;
        this.records = mDatas;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item with status 3 returns 18 and later gets a RecordPacketViewHolder, while
        // status 0 or 5 falls through to 17 and the task layout.
        if (records.get(position).getStatus() == 3) {
            // 红包记录
            return 18;
        }
        return 17;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        CrazyBountyReceiveRecordBean.CrazyBountyReceiveRecordBeanItem bean = records.get(position);
        // Task rows have no cached views, so each field is found on the row view every time it is
        // bound.
        if (holder instanceof RecordTaskViewHolder) {
            ImageFilterView icon = holder.itemView.findViewById(R.id.item_icon);
            Intrinsics.checkNotNullExpressionValue(icon, "holder.itemView.item_icon");
            GlideUtilsKt.loadUrl(icon, context, bean.getIconUrl());

            TextView desc = holder.itemView.findViewById(R.id.item_desc);
            desc.setText(bean.getTitle());

            TextView time = holder.itemView.findViewById(R.id.item_time);
            time.setText(bean.getTime());

            TextView rewardDesc = holder.itemView.findViewById(R.id.item_reward_desc);
            rewardDesc.setText(bean.getTip());
        } else if (holder instanceof RecordPacketViewHolder) {
            // Packet rows reuse the views cached at creation. The reward-method field exists only
            // in this shape and is filled from getRewardTip.
            RecordPacketViewHolder recordPacketViewHolder = (RecordPacketViewHolder) holder;
            GlideUtilsKt.loadUrl(recordPacketViewHolder.getIcon(), context, bean.getIconUrl());
            recordPacketViewHolder.getDesc().setText(bean.getTitle());
            recordPacketViewHolder.getTime().setText(bean.getTime());
            recordPacketViewHolder.getRewardDesc().setText(bean.getTip());
            recordPacketViewHolder.getRewardMethod().setText(bean.getRewardTip());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder holder;
        // Any view type other than 18 is treated as a task row, so a new type added to
        // getItemViewType would get the task layout until a branch is added here.
        if (viewType == 18) {
            // 红包记录
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_crazy_bounty_record_packet, parent, false);
            // Inflated with attachToRoot false so that the parent's layout params apply while the
            // RecyclerView, not this call, attaches the row.
            Intrinsics.checkNotNullExpressionValue(itemView,
                    "from(mContext).inflate(R.layout.item_crazy_bounty_record_packet, parent, false)");
            holder = new RecordPacketViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_crazy_bounty_record_task, parent, false);
            Intrinsics.checkNotNullExpressionValue(itemView,
                    "from(mContext).inflate(R.layout.item_crazy_bounty_record_task, parent, false)");
            holder = new RecordTaskViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Caches the five views of a packet row once, so rebinding a recycled row skips the lookups.
     * Each lookup is checked for non-null and cast, so a layout missing one of these ids, or using
     * another view class, fails when the holder is created.
     */
    public static final class RecordPacketViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView desc;
        public final TextView time;
        public final TextView rewardDesc;
        public final TextView rewardMethod;

        public final ImageView getIcon() {
            return icon;
        }

        public final TextView getDesc() {
            return desc;
        }

        public final TextView getTime() {
            return time;
        }

        public final TextView getRewardDesc() {
            return rewardDesc;
        }

        public final TextView getRewardMethod() {
            return rewardMethod;
        }

        public RecordPacketViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View iconView = itemView.findViewById(R.id.item_icon);
            Intrinsics.checkNotNullExpressionValue(iconView, "itemView.findViewById(R.id.item_icon)");
            this.icon = (ImageView) iconView;
            View descView = itemView.findViewById(R.id.item_desc);
            Intrinsics.checkNotNullExpressionValue(descView, "itemView.findViewById(R.id.item_desc)");
            this.desc = (TextView) descView;
            View timeView = itemView.findViewById(R.id.item_time);
            Intrinsics.checkNotNullExpressionValue(timeView, "itemView.findViewById(R.id.item_time)");
            this.time = (TextView) timeView;
            View rewardDescView = itemView.findViewById(R.id.item_reward_desc);
            Intrinsics.checkNotNullExpressionValue(rewardDescView, "itemView.findViewById(R.id.item_reward_desc)");
            this.rewardDesc = (TextView) rewardDescView;
            View rewardMethodView = itemView.findViewById(R.id.item_reward_method);
            Intrinsics.checkNotNullExpressionValue(rewardMethodView, "itemView.findViewById(R.id.item_reward_method)");
            this.rewardMethod = (TextView) rewardMethodView;
        }
    }

    /**
     * Holds only the row view; all task-row lookups happen in onBindViewHolder.
     */
    public static final class RecordTaskViewHolder extends RecyclerView.ViewHolder {

        public RecordTaskViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

}
