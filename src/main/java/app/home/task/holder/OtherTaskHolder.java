package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页其他任务
 */
public final class OtherTaskHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only itemView; HomeRecyclerViewAdapter looks the child views up when it binds.
     */
    public OtherTaskHolder(View itemView) {
        super(itemView);
    }


    public static final class OtherTaskHolderCreator {
        public final OtherTaskHolder create(Context context, ViewGroup parent) {
            // Not attached on inflate: RecyclerView adds the returned view itself.
            return new OtherTaskHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_other_task_layout, parent, false));
        }
    }

    public static final OtherTaskHolderCreator creator = new OtherTaskHolderCreator();
}
