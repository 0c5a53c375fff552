package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页未通过任务
 */
public final class FailTaskHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only itemView; HomeRecyclerViewAdapter looks the child views up when it binds.
     */
    public FailTaskHolder(View itemView) {
        super(itemView);
    }


    public static final class FailTaskHolderCreator {
        public final FailTaskHolder create(Context context, ViewGroup parent) {
            // Not attached on inflate: RecyclerView adds the returned view itself.
            return new FailTaskHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_fail_task_layout, parent, false));
        }
    }

    public static final FailTaskHolderCreator creator = new FailTaskHolderCreator();
}
