/*
 * Handles clicks on the task button of a TaskRewardAdapter row. It drops clicks that arrive within
 * clickInterval milliseconds of the last accepted click on the same view, and forwards accepted
 * ones to the adapter's item listener with the task and the row's current position.
 */
package app.clock.adapter;

import android.view.View;
import android.widget.Checkable;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.response.TaskDispatchResponseBean;

import app.base.BaseFooterAdapter;

public final class TaskClickListener implements View.OnClickListener {
    public final View clickView;
    public final long clickInterval;
    public final TaskRewardAdapter adapter;
    public final TaskDispatchResponseBean.Task task;
    public final TaskRewardAdapter.TaskViewHolder holder;

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // ignore repeated clicks within the interval; checkable views always pass
        if (currentTime - OnSingleClickListenerKt.getLastClickTime(clickView) > clickInterval || (clickView instanceof Checkable)) {
            // The time is recorded before dispatch and keyed by the view, so the next window
            // starts at this accepted click.
            OnSingleClickListenerKt.setLastClickTime(clickView, currentTime);
            // clickView must be a ConstraintLayout, or this cast throws.
            ConstraintLayout constraintLayout = (ConstraintLayout) clickView;
            // The listener is read at click time, so one set after binding is still reached; while
            // it is null, an accepted click only records its time.
            BaseFooterAdapter.ItemClickListener<TaskDispatchResponseBean.Task> itemClickListener = TaskRewardAdapter.getListener(adapter);
            if (itemClickListener != null) {
                // The position is read now rather than at bind time, so it reflects any moves
                // since the row was bound.
                itemClickListener.onItemClick(task, holder.getAdapterPosition());
            }
        }
    }

    public TaskClickListener(View view, long interval, TaskRewardAdapter taskRewardAdapter, TaskDispatchResponseBean.Task task, TaskRewardAdapter.TaskViewHolder holder) {
        this.clickView = view;
        this.clickInterval = interval;
        this.adapter = taskRewardAdapter;
        this.task = task;
        this.holder = holder;
    }
}
