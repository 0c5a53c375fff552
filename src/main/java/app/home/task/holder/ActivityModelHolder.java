/*
 * Wraps the activity-module row in a ViewHolder. The static creator inflates the row layout each
 * time, and the holder only forwards the view to its superclass.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

//活动模块
public final class ActivityModelHolder extends RecyclerView.ViewHolder {


    public ActivityModelHolder(View itemView) {
        super(itemView);
    }


    public static final class ActivityModelHolderCreator {
        public final ActivityModelHolder create(Context context, ViewGroup parent) {
            return new ActivityModelHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_activity_model_layout, parent, false));
        }
    }

    /**
     * One stateless creator is shared. Each create call inflates a fresh view, so holders never
     * share item views.
     */
    public static final ActivityModelHolderCreator creator = new ActivityModelHolderCreator();
}
