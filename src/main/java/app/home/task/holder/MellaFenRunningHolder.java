/*
 * Wraps the running timed red-packet module row in a ViewHolder. The static creator inflates
 * item_home_clock_packet_running_layout for each new holder, and the holder keeps no child
 * references.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 正在进行的定时领红包模块
 */
public final class MellaFenRunningHolder extends RecyclerView.ViewHolder {

    /**
     * Forwards the view to RecyclerView.ViewHolder and nothing more. Callers locate inner views
     * through itemView.
     */
    public MellaFenRunningHolder(View itemView) {
        super(itemView);

    }


    public static final class MellaFenRunningHolderCreator {
        public final MellaFenRunningHolder create(Context context, ViewGroup parent) {
            return new MellaFenRunningHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_clock_packet_running_layout, parent, false));
        }
    }

    public static final MellaFenRunningHolderCreator creator = new MellaFenRunningHolderCreator();
}
