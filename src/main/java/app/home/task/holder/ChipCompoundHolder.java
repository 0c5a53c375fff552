/*
 * Wraps the compound chip-module row in a ViewHolder. The shared creator inflates
 * item_home_chip_compound_layout per call, and the holder forwards the view unchanged to
 * RecyclerView.ViewHolder.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 碎片模块复合类
 */
public final class ChipCompoundHolder extends RecyclerView.ViewHolder {

    public ChipCompoundHolder(View itemView) {
        super(itemView);

    }


    public static final class ChipCompoundHolderCreator {
        public final ChipCompoundHolder create(Context context, ViewGroup parent) {
            return new ChipCompoundHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_chip_compound_layout, parent, false));
        }
    }

    /**
     * Stateless and shared, so every caller can use it at any time. Each create returns a new
     * holder with its own view.
     */
    public static final ChipCompoundHolderCreator creator = new ChipCompoundHolderCreator();
}
