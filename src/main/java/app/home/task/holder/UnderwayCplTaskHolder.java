/*
 * Wraps the in-progress task row in a ViewHolder. The shared creator inflates
 * item_home_underway_cpl_task_layout into the parent, and the holder passes the view straight to
 * its superclass.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

//正在进行 cpl 任务
public final class UnderwayCplTaskHolder extends RecyclerView.ViewHolder {

    public UnderwayCplTaskHolder(View itemView) {
        super(itemView);

    }


    public static final class UnderwayCplTaskHolderCreator {
        public final UnderwayCplTaskHolder create(Context context, ViewGroup parent) {
            // Inflating with false means the parent only provides layout params. RecyclerView
            // attaches the view itself.
            return new UnderwayCplTaskHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_underway_cpl_task_layout, parent, false));
        }
    }

    public static final UnderwayCplTaskHolderCreator creator = new UnderwayCplTaskHolderCreator();
}
