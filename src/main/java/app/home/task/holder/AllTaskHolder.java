/*
 * Wraps the all-tasks row in a ViewHolder. Callers obtain instances through the static creator,
 * which inflates item_home_cpl_task_all for each new holder.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

//所有任务样式
public final class AllTaskHolder extends RecyclerView.ViewHolder {

    /**
     * Holds no data or child views. Whatever fills this row must look its views up from itemView.
     */
    public AllTaskHolder(View itemView) {
        super(itemView);

    }


    public static final class AllTaskHolderCreator {
        public final AllTaskHolder create(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_cpl_task_all, parent, false);
            return new AllTaskHolder(view);
        }
    }

    public static final AllTaskHolderCreator creator = new AllTaskHolderCreator();
}
