package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页进行中的CPA任务
 */
public final class SingleUnderwayCpaHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only itemView; HomeRecyclerViewAdapter looks the child views up when it binds.
     */
    public SingleUnderwayCpaHolder(View itemView) {
        super(itemView);
    }


    public static final class SingleUnderwayCpaHolderCreator {
        public final SingleUnderwayCpaHolder create(Context context, ViewGroup parent) {
            // Not attached on inflate: RecyclerView adds the returned view itself.
            return new SingleUnderwayCpaHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_single_underway_cpa_layout, parent, false));
        }
    }

    public static final SingleUnderwayCpaHolderCreator creator = new SingleUnderwayCpaHolderCreator();
}
