package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页集卡事件预告
 */
public final class CollectCardEventForeshadowHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only itemView; HomeRecyclerViewAdapter looks the child views up when it binds.
     */
    public CollectCardEventForeshadowHolder(View itemView) {
        super(itemView);
    }


    public static final class CollectCardEventForeshadowHolderCreator {
        public final CollectCardEventForeshadowHolder create(Context context, ViewGroup parent) {
            // Not attached on inflate: RecyclerView adds the returned view itself.
            return new CollectCardEventForeshadowHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_collect_card_event_foreshadow_layout, parent, false));
        }
    }

    public static final CollectCardEventForeshadowHolderCreator creator = new CollectCardEventForeshadowHolderCreator();
}
