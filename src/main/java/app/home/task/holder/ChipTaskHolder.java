/*
 * Wraps the chip task row in a ViewHolder. The static creator inflates the row layout into the
 * parent, and the holder keeps no references of its own.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 碎片任务
 */
public final class ChipTaskHolder extends RecyclerView.ViewHolder {

    public ChipTaskHolder(View itemView) {
        super(itemView);

    }


    public static final class ChipTaskHolderCreator {
        public final ChipTaskHolder create(Context context, ViewGroup parent) {
            // attachToRoot is false so that RecyclerView, not the inflater, adds the view to the
            // parent.
            return new ChipTaskHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_chip_task_layout, parent, false));
        }
    }

    public static final ChipTaskHolderCreator creator = new ChipTaskHolderCreator();
}
