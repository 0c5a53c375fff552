/*
 * Feeds a RecyclerView with box record rows of two kinds, chosen per item from its status: status
 * 5 gets the already-received layout and every other status gets the waiting layout.
 * getItemViewType and onCreateViewHolder share the codes 1 and 2, and onBindViewHolder routes each
 * holder by its class to the matching bind method. Already-received rows look up their views on
 * every bind and open BillDetailActivity when tapped. Waiting rows use views cached in their
 * holder and pass button taps to the item click listener. Both tap handlers keep their last tap
 * time on the tapped view itself.
 */
package app.invite.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.InviteBoxRecordResponseBean;
import com.xz.fksj.ui.activity.user.BillDetailActivity;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.utils.StringExtKt;
import com.xz.fksj.utils.callback.RecyclerViewItemClickListener;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class BoxRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public final Context context;
    /**
     * Holds the caller's own list reference, which item count, view type and binding all read
     * directly.
     */
    public final List<InviteBoxRecordResponseBean.ItemBean> items;
    /**
     * Stays null until setItemClickListener is called, and waiting-row button taps are dropped
     * while it is null.
     */
    public RecyclerViewItemClickListener itemClickListener;

    public BoxRecordAdapter(@NotNull Context context, @NotNull List<InviteBoxRecordResponseBean.ItemBean> mDatas) {
        this.context = context;
        this.items = mDatas;
    }

    public final void setItemClickListener(@NotNull RecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Status 5 maps to type 1 (already received), and any other status, e.g. 3, maps to type 2
        // (waiting); these codes must agree with onCreateViewHolder.
        return (this.items.get(position).getStatus() == 5) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class made in onCreateViewHolder, and each bind method reads
        // its own item.
        if (holder instanceof WaitReceiveViewHolder) {
            bindWaitReceive(((WaitReceiveViewHolder)holder));
        } else if (holder instanceof AlreadyReceiveViewHolder) {
            bindAlreadyReceive(((AlreadyReceiveViewHolder) holder));
        }
    }

    public final void bindAlreadyReceive(@NotNull AlreadyReceiveViewHolder holder) {
        // The item comes from the holder's adapter position, not from the position argument of
        // onBindViewHolder.
        InviteBoxRecordResponseBean.ItemBean itemBean = this.items.get(holder.getAdapterPosition());
        ImageView itemIcon = holder.itemView.findViewById(R.id.item_icon);
        GlideUtilsKt.loadUrl(itemIcon, this.context, itemBean.getIconUrl());
        ((TextView)holder.itemView.findViewById(R.id.item_title)).setText(itemBean.getTitle());
        ((TextView)holder.itemView.findViewById(R.id.item_time)).setText(itemBean.getReceiveTime());
        // Reward method 2 gets the second icon and one text color; any other value, 0 or 1
        // included, falls back to the first icon and the other color.
        if (itemBean.getRewardMethod() == 2) {
            ((ImageView)holder.itemView.findViewById(R.id.item_receive_reward_iv)).setImageResource(R.drawable.ic_box_record_adapter_2);
            ((TextView)holder.itemView.findViewById(R.id.item_receive_reward_desc)).setTextColor(Color.parseColor("#26C82E"));
        } else {
            ((ImageView)holder.itemView.findViewById(R.id.item_receive_reward_iv)).setImageResource(R.drawable.ic_box_record_adapter_1);
            ((TextView)holder.itemView.findViewById(R.id.item_receive_reward_desc)).setTextColor(Color.parseColor("#009CFF"));
        }

        View itemView = holder.itemView;
        // Each bind installs a new listener that replaces the old one, so a recycled row never
        // keeps a handler from an earlier item.
        itemView.setOnClickListener(it -> {
            // A tap at 1000 ms is taken and one at 1500 ms is dropped (500 ≤ 800), then one at
            // 1900 ms is taken again; a Checkable view skips this check.
            long currentTimeMillis = System.currentTimeMillis();
            // 800ms 内的重复点击忽略
            if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(itemView) > 800L || itemView instanceof Checkable) {
                OnSingleClickListenerKt.setLastClickTime(itemView, currentTimeMillis);
                // 详情
                Intent intent = new Intent(context, BillDetailActivity.class);
                // The intent carries no extras, so the screen opened is the same whichever row was
                // tapped.
                context.startActivity(intent);
            }
        });
    }

    public final void bindWaitReceive(final WaitReceiveViewHolder holder) {
        InviteBoxRecordResponseBean.ItemBean bean = this.items.get(holder.getAdapterPosition());
        GlideUtilsKt.loadUrl(holder.getIconView(), this.context, bean.getIconUrl());
        holder.getTitleView().setText(bean.getTitle());
        holder.getJumpTaskView().setText(bean.getButton());
        // The description text is the subtitle followed directly by the tip. changeSize gets that
        // text together with the tip and 9, and its result goes to underline with the highlight
        // string. For example, subtitle "Invite 2 friends" and tip " today" give "Invite 2 friends
        // today".
        holder.getTaskDescView().setText(StringExtKt.underline(StringExtKt.changeSize(bean.getSubTitle() + bean.getTip(),bean.getTip(), 9), bean.getHighLight()));
        TextView jumpTaskView = holder.getJumpTaskView();
        jumpTaskView.setOnClickListener(it -> {
            long currentTimeMillis = System.currentTimeMillis();
            // 800ms 内的重复点击忽略
            if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(jumpTaskView) > 800L || jumpTaskView instanceof Checkable) {
                OnSingleClickListenerKt.setLastClickTime(jumpTaskView, currentTimeMillis);
                if (itemClickListener != null) {
                    // The position is read when the tap happens, not at bind time, so it reflects
                    // rows that were inserted or removed since.
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Type 1 inflates the already-received layout; every other code, 2 included, inflates the
        // waiting layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_invite_box_record_already_receive, parent, false);
            return new AlreadyReceiveViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_invite_box_record_wait_receive, parent, false);
            return new WaitReceiveViewHolder(itemView);
        }
    }

    /**
     * Finds its four views once, when it is created, so every bind reuses them.
     */
    public static final class WaitReceiveViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;

        public final TextView title;

        public final TextView jumpTask;

        public final TextView taskDesc;

        public WaitReceiveViewHolder(@NotNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.item_icon);
            this.title = itemView.findViewById(R.id.item_title);
            this.jumpTask = itemView.findViewById(R.id.item_jump_task);
            this.taskDesc = itemView.findViewById(R.id.item_task_desc);
        }

        public final ImageView getIconView() {
            return this.icon;
        }

        public final TextView getTitleView() {
            return this.title;
        }

        public final TextView getJumpTaskView() {
            return this.jumpTask;
        }

        public final TextView getTaskDescView() {
            return this.taskDesc;
        }
    }

    /**
     * Keeps no view references, which is why bindAlreadyReceive looks up its views by id on every
     * bind.
     */
    public static final class AlreadyReceiveViewHolder extends RecyclerView.ViewHolder {

        public AlreadyReceiveViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

}
