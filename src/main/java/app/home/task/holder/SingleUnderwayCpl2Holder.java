package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页进行中或已完成的CPL任务
 */
public final class SingleUnderwayCpl2Holder extends RecyclerView.ViewHolder {

    /**
     * Keeps only itemView; HomeRecyclerViewAdapter looks the child views up when it binds.
     */
    public SingleUnderwayCpl2Holder(View itemView) {
        super(itemView);
    }


    public static final class SingleUnderwayCpl2HolderCreator {
        public final SingleUnderwayCpl2Holder create(Context context, ViewGroup parent) {
            // Not attached on inflate: RecyclerView adds the returned view itself.
            return new SingleUnderwayCpl2Holder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_single_underway_cpl2_layout, parent, false));
        }
    }

    public static final SingleUnderwayCpl2HolderCreator creator = new SingleUnderwayCpl2HolderCreator();
}
