/*
 * Feeds a RecyclerView with invite record rows in two layouts, chosen by each item's finished
 * flag: 1 gives the complete layout (type 18) and anything else gives the uncomplete layout (type
 * 17). onCreateViewHolder turns those codes into holders that cache their views, and
 * onBindViewHolder fills them from the item at the bound position. Only uncomplete rows have an
 * action button and tip text, and button taps go to the optional item click listener with the
 * row's current position. In both layouts the divider under a row is hidden for the last item.
 */
package app.invite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.InviteBoxInviteRecordBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.utils.callback.RecyclerViewItemClickListener;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class InviteRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<InviteBoxInviteRecordBean.InviteItem> items;
    /**
     * Stays null until setItemClickListener is called, and button taps are ignored while it is
     * null.
     */
    public RecyclerViewItemClickListener itemClickListener;

    public InviteRecordAdapter(@NotNull Context context, @NotNull List<InviteBoxInviteRecordBean.InviteItem> mDatas) {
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
        // isFinished() of 1 gives 18 (complete), while 0 or any other value gives 17 (uncomplete);
        // keep these codes in step with onCreateViewHolder.
        return (this.items.get(position).isFinished() != 1) ? 17: 18;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Every field is read from items at the position argument, and the time view shows the
        // item's title.
        if (holder instanceof UncompleteViewHolder) {
            GlideUtilsKt.loadCircleUrl(((UncompleteViewHolder) holder).getIconView(), context, this.items.get(position).getAvatar());
            ((UncompleteViewHolder) holder).getNameView().setText(this.items.get(position).getNickName());
            ((UncompleteViewHolder) holder).getTimeView().setText(this.items.get(position).getTitle());
            ((UncompleteViewHolder) holder).getInviteActionView().setText(this.items.get(position).getButton());
            ((UncompleteViewHolder) holder).getFlagView().setText(this.items.get(position).getTip());
            // The divider shows on every row except the last, judged against the list size when
            // the row is bound: with 3 items, positions 0 and 1 show it and position 2 hides it.
            ViewExtKt.visibleOrGone(((UncompleteViewHolder)holder).getBottomLine(), (position != this.items.size() - 1));

            UncompleteViewHolder uncompleteViewHolder = (UncompleteViewHolder) holder;
            TextView inviteActionView = uncompleteViewHolder.getInviteActionView();
            // Each bind installs a new listener that replaces the old one, so a recycled button
            // never keeps a handler from an earlier row.
            inviteActionView.setOnClickListener(it -> {
                // A tap at 1000 ms is taken and one at 1500 ms is dropped (500 ≤ 800), then one at
                // 1900 ms is taken. The last tap time is stored on the button view, and a
                // Checkable view skips the check.
                long currentTimeMillis = System.currentTimeMillis();
                // 800ms 内的重复点击忽略
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(inviteActionView) > 800L || inviteActionView instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(inviteActionView, currentTimeMillis);
                    // 点击邀请
                    if (itemClickListener != null) {
                        // The position is read when the tap happens, not captured at bind time, so
                        // it reflects later inserts or removals.
                        itemClickListener.onItemClick(uncompleteViewHolder.getAdapterPosition());
                    }
                }
            });

        } else if (holder instanceof CompleteViewHolder) {
            // Complete rows show the avatar, name and title text but get no tap handling.
            GlideUtilsKt.loadCircleUrl(((CompleteViewHolder) holder).getIconView(), context, this.items.get(position).getAvatar());
            ((CompleteViewHolder) holder).getNameView().setText(this.items.get(position).getNickName());
            ((CompleteViewHolder) holder).getTimeView().setText(this.items.get(position).getTitle());
            ViewExtKt.visibleOrGone(((CompleteViewHolder) holder).getBottomLine(), (position != this.items.size() - 1));

        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Type 17 inflates the uncomplete layout; any other code, 18 included, inflates the
        // complete layout.
        if (viewType == 17) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_invite_box_invite_record_un_complete, parent, false);
            return new UncompleteViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_invite_box_invite_record_complete, parent, false);
            return new CompleteViewHolder(view);
        }
    }

    /**
     * Looks up its six views once, when it is created, so every bind reuses them.
     */
    public static final class UncompleteViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;

        public final TextView name;

        public final TextView time;

        public final TextView inviteAction;

        public final View bottomLine;

        public final TextView flag;

        public UncompleteViewHolder(@NotNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.item_icon);
            this.name = itemView.findViewById(R.id.item_name);
            this.time = itemView.findViewById(R.id.item_time);
            this.inviteAction = itemView.findViewById(R.id.item_invite_action_tv);
            this.bottomLine = itemView.findViewById(R.id.item_invite_bottom_line);
            this.flag = itemView.findViewById(R.id.item_flag_tv);
        }

        public final ImageView getIconView() {
            return this.icon;
        }

        public final TextView getNameView() {
            return this.name;
        }

        public final TextView getTimeView() {
            return this.time;
        }

        public final TextView getInviteActionView() {
            return this.inviteAction;
        }

        public final View getBottomLine() {
            return this.bottomLine;
        }

        public final TextView getFlagView() {
            return this.flag;
        }
    }

    /**
     * Matches the uncomplete holder except that it has no action button or tip view.
     */
    public static final class CompleteViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;

        public final TextView name;

        public final TextView time;

        public final View bottomLine;

        public CompleteViewHolder(@NotNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.item_icon);
            this.name = itemView.findViewById(R.id.item_name);
            this.time = itemView.findViewById(R.id.item_time);
            this.bottomLine = itemView.findViewById(R.id.item_invite_bottom_line);
        }

        public final ImageView getIconView() {
            return this.icon;
        }

        public final TextView getNameView() {
            return this.name;
        }

        public final TextView getTimeView() {
            return this.time;
        }

        public final View getBottomLine() {
            return this.bottomLine;
        }
    }
}
