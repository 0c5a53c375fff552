/*
 * Wraps the activity row layout in a ViewHolder. The shared creator inflates item_home_active
 * against the parent, and the holder keeps no child view references.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

//活动
public final class ActiveHolder extends RecyclerView.ViewHolder {

    public ActiveHolder(View itemView) {
        super(itemView);

    }


    public static final class ActiveHolderCreator {
        /**
         * Inflating with attachToRoot false lets the parent supply layout params, while
         * RecyclerView adds the view itself.
         */
        public final ActiveHolder create(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_home_active, parent, false);
            return new ActiveHolder(view);
        }
    }

    public static final ActiveHolderCreator creator = new ActiveHolderCreator();
}
