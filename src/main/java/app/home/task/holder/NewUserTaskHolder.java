package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页新人任务
 */
public final class NewUserTaskHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only itemView; HomeRecyclerViewAdapter looks the child views up when it binds.
     */
    public NewUserTaskHolder(View itemView) {
        super(itemView);
    }


    public static final class NewUserTaskHolderCreator {
        public final NewUserTaskHolder create(Context context, ViewGroup parent) {
            // Not attached on inflate: RecyclerView adds the returned view itself.
            return new NewUserTaskHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_new_user_task_layout, parent, false));
        }
    }

    public static final NewUserTaskHolderCreator creator = new NewUserTaskHolderCreator();
}
