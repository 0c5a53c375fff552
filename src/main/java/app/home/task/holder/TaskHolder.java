/*
 * Wraps the home task row in a ViewHolder. The static creator inflates item_home_task_layout per
 * call, and the holder adds nothing to the base itemView.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页任务
 */
public final class TaskHolder extends RecyclerView.ViewHolder {

    public TaskHolder(View itemView) {
        super(itemView);
    }


    public static final class TaskHolderCreator {
        public final TaskHolder create(Context context, ViewGroup parent) {
            // attachToRoot false keeps the view detached so RecyclerView can add it during layout.
            return new TaskHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_task_layout, parent, false));
        }
    }

    public static final TaskHolderCreator creator = new TaskHolderCreator();
}
