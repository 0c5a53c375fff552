package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页推荐任务
 */
public final class RecommendTaskHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only itemView; HomeRecyclerViewAdapter looks the child views up when it binds.
     */
    public RecommendTaskHolder(View itemView) {
        super(itemView);
    }


    public static final class RecommendTaskHolderCreator {
        public final RecommendTaskHolder create(Context context, ViewGroup parent) {
            // Not attached on inflate: RecyclerView adds the returned view itself.
            return new RecommendTaskHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_recommend_task_layout, parent, false));
        }
    }

    public static final RecommendTaskHolderCreator creator = new RecommendTaskHolderCreator();
}
