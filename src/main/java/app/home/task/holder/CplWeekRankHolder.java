/*
 * Wraps the weekly ranking row in a ViewHolder. The shared creator inflates
 * item_home_cpl_week_rank_layout against the parent, and the holder stores nothing but itemView.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

//cpl周排行榜
public final class CplWeekRankHolder extends RecyclerView.ViewHolder {

    public CplWeekRankHolder(View itemView) {
        super(itemView);

    }


    public static final class CplWeekRankHolderCreator {
        public final CplWeekRankHolder create(Context context, ViewGroup parent) {
            // The parent supplies layout params only. Passing false leaves attaching to
            // RecyclerView.
            return new CplWeekRankHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_cpl_week_rank_layout, parent, false));
        }
    }

    public static final CplWeekRankHolderCreator creator = new CplWeekRankHolderCreator();
}
