package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页打卡红包倒计时
 */
public final class MellaFenTimeHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only itemView; HomeRecyclerViewAdapter looks the child views up when it binds.
     */
    public MellaFenTimeHolder(View itemView) {
        super(itemView);
    }


    public static final class MellaFenTimeHolderCreator {
        public final MellaFenTimeHolder create(Context context, ViewGroup parent) {
            // Not attached on inflate: RecyclerView adds the returned view itself.
            return new MellaFenTimeHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_clock_packet_time_layout, parent, false));
        }
    }

    public static final MellaFenTimeHolderCreator creator = new MellaFenTimeHolderCreator();
}
