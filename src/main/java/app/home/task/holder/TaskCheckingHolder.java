/*
 * Wraps the pending-review task row on the home list in a ViewHolder. Its shared creator inflates
 * item_home_task_checking_layout into the parent without attaching it.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页待审任务
 */
public final class TaskCheckingHolder extends RecyclerView.ViewHolder {

    public TaskCheckingHolder(View itemView) {
        super(itemView);
    }


    public static final class TaskCheckingHolderCreator {
        public final TaskCheckingHolder create(Context context, ViewGroup parent) {
            return new TaskCheckingHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_task_checking_layout, parent, false));
        }
    }

    /**
     * Stateless, so a single shared instance suffices. Every create inflates a separate view for a
     * separate holder.
     */
    public static final TaskCheckingHolderCreator creator = new TaskCheckingHolderCreator();
}
