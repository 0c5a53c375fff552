/*
 * Shows cash options as text rows with alternating shading and a divider under each row. Both the
 * background and the divider come from the holder's adapter position compared with the size of the
 * list kept in items. The last row is treated specially for both.
 */
package app.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.RespDailyTaskIndexBean;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class ApplyCashAdapter extends BaseFooterAdapter<RespDailyTaskIndexBean.ApplyCashType> {

    /**
     * Same list reference given to the superclass; bindItem reads its size to tell which position
     * is the last one.
     */
    public final List<RespDailyTaskIndexBean.ApplyCashType> items;

    public ApplyCashAdapter(Context context, List<RespDailyTaskIndexBean.ApplyCashType> mList) {
        super(context, mList, R.layout.item_apply_cash, false, 8, null);
        items = mList;
    }

    @Override
    public void bindItem(RespDailyTaskIndexBean.ApplyCashType itemData, RecyclerView.ViewHolder holder) {
        // With 4 items, position 1 is shaded grey, while positions 0 and 2 stay transparent.
        // Position 3 is odd but also the last row, so it stays transparent too.
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.root_layout_tv)).setText(itemData.getName());
        // Odd rows are shaded, except the last row
        if (holder.getAdapterPosition() % 2 == 0 || holder.getAdapterPosition() == items.size() - 1) {
            ((FrameLayout) itemView.findViewById(R.id.root_layout)).setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            ((FrameLayout) itemView.findViewById(R.id.root_layout)).setBackgroundColor(Color.parseColor("#ebebeb"));
        }
        // With 3 items, positions 0 and 1 show the divider and position 2 hides it, so no line is
        // drawn under the list's final row.
        View lineView = itemView.findViewById(R.id.root_layout_line);
        ViewExtKt.visibleOrGone(lineView, holder.getAdapterPosition() != items.size() - 1);
    }
}
