/*
 * Shows bounty fragment tasks in a RecyclerView using two row layouts. Tasks whose fragment status
 * is 2 or 3 get the complete layout, and every other task gets the normal layout. getItemViewType
 * picks a view type code from the task, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills that holder from the same list index. Normal rows get their
 * button label and activated state from updateTaskStatus and pass debounced clicks to the listener
 * set through setClickListener; complete rows only show a toast through ThrottledClickListener.
 * The task list is held by reference, so the caller owns it and must notify the adapter after
 * changing it.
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

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.CrazyBountyDetailBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.utils.callback.BountyListItemClickListener;
import com.xz.fksj.widget.CrazyBountyTaskButton;

import java.util.List;

/**
 * 悬赏碎片-任务列表adapter
 */
public final class BountyChipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate rows and as the Glide context for the app icons.
     */
    public final Context context;
    /**
     * The caller's list, kept by reference; item count and every bind read it directly, so a bound
     * position is an index into this list.
     */
    public final List<CrazyBountyDetailBean.KeepTask.BountyTask> tasks;
    /**
     * Read at click time rather than at bind time, so a listener set after rows are bound still
     * takes effect; while it is null, clicks on normal rows do nothing.
     */
    public BountyListItemClickListener listener;

    public BountyChipAdapter(Context mContext, List<CrazyBountyDetailBean.KeepTask.BountyTask> mDatas) {
        super();
        this.context = mContext;
        this.tasks = mDatas;
    }

    /**
     * Holder for the complete layout; the three views are looked up once here, and each cast
     * throws ClassCastException if the layout's view with that id has another type.
     */
    public static final class BountyCompleteViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView stageView;
        public final TextView nameView;

        public BountyCompleteViewHolder(View itemView) {
            super(itemView);
            View iconItem = itemView.findViewById(R.id.item_icon);
            this.iconView = (ImageView) iconItem;
            View stageItem = itemView.findViewById(R.id.item_stege);
            this.stageView = (TextView) stageItem;
            View nameItem = itemView.findViewById(R.id.item_name);
            this.nameView = (TextView) nameItem;
        }

        public final ImageView getIconView() {
            return iconView;
        }

        public final TextView getNameView() {
            return nameView;
        }

        public final TextView getStageView() {
            return stageView;
        }
    }


    /**
     * Holder for the normal layout; the binding code below looks its views up again by id on each
     * bind.
     */
    public static final class BountyTaskViewHolder extends RecyclerView.ViewHolder {
        public final CrazyBountyTaskButton statusButton;

        public BountyTaskViewHolder(View itemView) {
            super(itemView);
            View statusItem = itemView.findViewById(R.id.item_task_status);
            this.statusButton = (CrazyBountyTaskButton) statusItem;
        }

        public final CrazyBountyTaskButton getStatusButton() {
            return statusButton;
        }
    }

    @Override
    public int getItemCount() {
        return this.tasks.size();
    }

    /**
     * Example: fragment status 3 gives 18, so onCreateViewHolder inflates the complete layout;
     * status 1 gives 17 and the normal layout. These codes must stay in step with the check in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // fragment status 2 or 3: reward already collected
        boolean isComplete = this.tasks.get(position).getFragmentStatus() == 2
                || this.tasks.get(position).getFragmentStatus() == 3;
        return isComplete ? 18 : 17;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than on the view type, which stays consistent
        // because onCreateViewHolder builds exactly one holder class per type.
        if(holder instanceof BountyCompleteViewHolder) {
            CrazyBountyDetailBean.KeepTask.BountyTask task = this.tasks.get(position);
            ImageView iconView = ((BountyCompleteViewHolder) holder).getIconView();
            Context context = this.context;
            String iconUrl = task.getApp().getIconUrl();
            // The complete row hides its stage line with INVISIBLE, which keeps its space, while
            // the normal row below uses GONE.
            GlideUtilsKt.loadUrl(iconView, context, iconUrl);
            ((BountyCompleteViewHolder) holder).getNameView().setText(task.getApp().getAppName());
            ((BountyCompleteViewHolder) holder).getStageView().setText(task.getStage());
            ((BountyCompleteViewHolder) holder).getStageView().setVisibility(task.getTaskTypeId() == 13 || task.getTaskTypeId() == 14 ? View.INVISIBLE : View.VISIBLE);
            // Completed rows never reach the item listener: a click only shows a toast, at most
            // once per 800 ms. Each rebind of a recycled view replaces the previous listener.
            holder.itemView.setOnClickListener(new ThrottledClickListener(holder.itemView, 800L));
            return;
        }

        if(holder instanceof BountyTaskViewHolder) {
            this.bindNormalTask((BountyTaskViewHolder) holder, position);
        }
    }

    /**
     * Binds a normal row: limit tag, stage, name, icon, status button, then the click handler. A
     * recycled view keeps whatever the previous task set, so each step writes a value for every
     * case.
     */
    public final void bindNormalTask(final BountyTaskViewHolder holder, final int position) {
        CrazyBountyDetailBean.KeepTask.BountyTask task = this.tasks.get(position);

        TextView limitTag = holder.itemView.findViewById(R.id.item_limit_tag);
        boolean hideStage = true;
        // The limit tag is removed (GONE) for task types 10, 13 and 14 and shown for every other
        // type.
        limitTag.setVisibility(task.getTaskTypeId() == 10 || task.getTaskTypeId() == 13 || task.getTaskTypeId() == 14 ? View.GONE : View.VISIBLE);
        TextView stageText = holder.itemView.findViewById(R.id.item_stege);
        // 0 is View.VISIBLE and 8 is View.GONE. Example: task type 13 leaves hideStage true, so
        // the stage line is GONE, while type 10 clears it and the line stays VISIBLE.
        int stageVisibility = 0;
        if (task.getTaskTypeId() != 13 && task.getTaskTypeId() != 14)
            hideStage = false;

        if (hideStage)
            stageVisibility = 8;

        stageText.setVisibility(stageVisibility);
        ((TextView) holder.itemView.findViewById(R.id.item_name)).setText(task.getApp().getAppName());
        ((TextView) holder.itemView.findViewById(R.id.item_stege)).setText(task.getStage());
        ImageFilterView iconView = holder.itemView.findViewById(R.id.item_icon);
        GlideUtilsKt.loadUrl(iconView, this.context, task.getApp().getIconUrl());
        // Sets the status button label and activated state from the same task.
        this.updateTaskStatus(holder, task);
        // Clicks within 1500 ms of the last accepted one are ignored; the lambda captures the
        // position bound here and hands it to dispatchTaskClick, so the listener receives an index
        // into tasks.
        OnSingleClickListenerKt.singleClick(holder.itemView, view -> BountyChipAdapter.this.dispatchTaskClick(position), 1500L);
    }

    /**
     * Picks the label by task type first. Types 10, 13 and 14 each return early and set activated
     * only when fragment status is 1; any other type falls through to the subStatus checks at the
     * end.
     */
    public final void updateTaskStatus(BountyTaskViewHolder holder, CrazyBountyDetailBean.KeepTask.BountyTask task) {
        // For type 10, fragment status 1 shows the claim label "领碎片" and any other status shows
        // the register-and-claim label.
        if (task.getTaskTypeId() == 10) {
            if (task.getFragmentStatus() == 1) {
                ((CrazyBountyTaskButton) holder.itemView.findViewById(R.id.item_task_status)).setText("领碎片");
            } else {
                ((CrazyBountyTaskButton) holder.itemView.findViewById(R.id.item_task_status)).setText("注册领碎片");
            }

            CrazyBountyTaskButton crazyBountyTaskButton = holder.itemView.findViewById(R.id.item_task_status);
            boolean activated = false;
            if (task.getFragmentStatus() == 1)
                activated = true;

            crazyBountyTaskButton.setActivated(activated);
            return;
        }

        if (task.getTaskTypeId() == 13) {
            // Example: fragment status 0 with 2 of 3 videos watched shows the watch label; at 3 of
            // 3 it shows the come-back-tomorrow label; fragment status 1 overrides both with the
            // claim label and activates the button.
            if (task.getFragmentStatus() == 1) {
                ((CrazyBountyTaskButton) holder.itemView.findViewById(R.id.item_task_status)).setText("领碎片");
            } else if (task.getCurrentVideoNo() < task.getTargetVideoNo()) {
                ((CrazyBountyTaskButton) holder.itemView.findViewById(R.id.item_task_status)).setText("观看领碎片");
            } else {
                ((CrazyBountyTaskButton) holder.itemView.findViewById(R.id.item_task_status)).setText("请明天再来");
            }

            CrazyBountyTaskButton crazyBountyTaskButton = holder.itemView.findViewById(R.id.item_task_status);
            boolean activated = false;
            if (task.getFragmentStatus() == 1)
                activated = true;

            crazyBountyTaskButton.setActivated(activated);
            return;
        }

        // Same shape as type 13, but it compares the voice counters instead of the video counters.
        if (task.getTaskTypeId() == 14) {
            if (task.getFragmentStatus() == 1) {
                ((CrazyBountyTaskButton) holder.itemView.findViewById(R.id.item_task_status)).setText("领碎片");
            } else if (task.getCurrentVoiceNo() < task.getTargetVoiceNo()) {
                ((CrazyBountyTaskButton) holder.itemView.findViewById(R.id.item_task_status)).setText("朗读领碎片");
            } else {
                ((CrazyBountyTaskButton) holder.itemView.findViewById(R.id.item_task_status)).setText("请明天再来");
            }

            CrazyBountyTaskButton crazyBountyTaskButton = holder.itemView.findViewById(R.id.item_task_status);
            boolean activated = false;
            if (task.getFragmentStatus() == 1)
                activated = true;

            crazyBountyTaskButton.setActivated(activated);
            return;
        }

        // Every other task type maps subStatus 0, 1, 2, 3 and 5 to the try-play, install, open,
        // continue-playing and claim labels.
        int subStatus = task.getSubStatus();
        if (subStatus != 0) {
            if (subStatus != 1) {
                if (subStatus != 2) {
                    if (subStatus != 3) {
                        if (subStatus == 5) {
                            ((CrazyBountyTaskButton) holder.itemView.findViewById(R.id.item_task_status)).setText("领碎片");
                        }
                    } else {
                        ((CrazyBountyTaskButton) holder.itemView.findViewById(R.id.item_task_status)).setText("继续试玩");
                    }
                } else {
                    ((CrazyBountyTaskButton) holder.itemView.findViewById(R.id.item_task_status)).setText("打开");
                }
            } else {
                ((CrazyBountyTaskButton) holder.itemView.findViewById(R.id.item_task_status)).setText("安装");
            }
        } else {
            ((CrazyBountyTaskButton) holder.itemView.findViewById(R.id.item_task_status)).setText("试玩领碎片");
        }

        CrazyBountyTaskButton crazyBountyTaskButton = holder.itemView.findViewById(R.id.item_task_status);
        boolean activated = false;
        // Here activation follows subStatus 5 rather than fragment status, so only the claim label
        // turns the button on.
        if (task.getSubStatus() == 5)
            activated = true;

        crazyBountyTaskButton.setActivated(activated);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any view type other than 18 falls through to the normal layout.
        if (viewType == 18) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // still passed so the layout params are resolved against it.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_bounty_chip_task_complete, parent, false);
            return new BountyCompleteViewHolder(view);
        }
        view = LayoutInflater.from(this.context).inflate(R.layout.item_bounty_chip_task_normal, parent, false);
        return new BountyTaskViewHolder(view);
    }

    /**
     * May be called before or after rows are bound, since clicks read the field when they happen.
     */
    public final void setClickListener(BountyListItemClickListener bountyListItemClickListener) {
        this.listener = bountyListItemClickListener;
    }

    private void dispatchTaskClick(int position) {
        BountyListItemClickListener bountyListItemClickListener = this.listener;
        // Without a listener the click is dropped.
        if (bountyListItemClickListener != null) {
            bountyListItemClickListener.onTaskItemClick(position);
        }
    }
}
