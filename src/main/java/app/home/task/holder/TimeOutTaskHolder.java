/*
 * Wraps the timed-out task row in a ViewHolder. Holders are built through the shared creator,
 * which inflates item_home_time_out_task_layout against the given parent.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

//超时
public final class TimeOutTaskHolder extends RecyclerView.ViewHolder {

    /**
     * Holds only the base itemView. Any data shown in the row is set by whoever binds it.
     */
    public TimeOutTaskHolder(View itemView) {
        super(itemView);
    }


    public static final class TimeOutTaskHolderCreator {
        public final TimeOutTaskHolder create(Context context, ViewGroup parent) {
            return new TimeOutTaskHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_time_out_task_layout, parent, false));
        }
    }

    public static final TimeOutTaskHolderCreator creator = new TimeOutTaskHolderCreator();
}
