package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页推荐卡片
 */
public final class RecommendCardHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only itemView; HomeRecyclerViewAdapter looks the child views up when it binds.
     */
    public RecommendCardHolder(View itemView) {
        super(itemView);
    }


    public static final class RecommendCardHolderCreator {
        public final RecommendCardHolder create(Context context, ViewGroup parent) {
            // Not attached on inflate: RecyclerView adds the returned view itself.
            return new RecommendCardHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_recommend_card_layout, parent, false));
        }
    }

    public static final RecommendCardHolderCreator creator = new RecommendCardHolderCreator();
}
