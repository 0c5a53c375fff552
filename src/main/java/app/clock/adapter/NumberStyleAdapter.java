/*
 * Shows a list of strings with number styling and an optional unit label, and records a row height
 * for callers to read.
 */
package app.clock.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.utils.TextStyleExtKt;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class NumberStyleAdapter extends BaseFooterAdapter<String> {
    public int itemHeight;
    public boolean hideUnit;

    public NumberStyleAdapter(Context mContext, List<String> mList) {
        super(mContext, mList, R.layout.item_number_style, true);
    }

    @Override
    public void bindItem(String itemData, RecyclerView.ViewHolder holder) {
        TextStyleExtKt.loadNumberStyle((TextView) holder.itemView.findViewById(R.id.item_text_tv), itemData);
        ViewExtKt.visibleOrGone((TextView) holder.itemView.findViewById(R.id.item_text_unit_tv), !hideUnit);
        // The height is captured once. Any non-zero value, including a negative layout constant
        // such as MATCH_PARENT, stops further copies, while a height of 0 is read again on the
        // next bind.
        if (itemHeight == 0) {
            itemHeight = holder.itemView.getLayoutParams().height;
        }
    }

    public final int getItemHeight() {
        return itemHeight;
    }

    public final void setHideUnit(boolean hideUnit) {
        this.hideUnit = hideUnit;
        // Rebinds every row so that the change in unit visibility reaches rows already on screen.
        notifyDataSetChanged();
    }
}
