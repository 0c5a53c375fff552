/*
 * Lists rule strings as numbered rows, with the number taken from the holder's adapter position
 * plus one, and draws the second row in a highlight colour.
 */
package app.clock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.utils.StringExtKt;

import app.base.BaseFooterAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class RuleListAdapter extends BaseFooterAdapter<String> {
    public RuleListAdapter(@NotNull Context mContext, @NotNull List<String> mList) {
        super(mContext, mList, R.layout.item_rule_list, false, 8, null);
    }

    @Override
    public void bindItem(@NotNull String itemData, @NotNull RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView.findViewById(R.id.item_rule_index_tv)).setText((holder.getAdapterPosition()+1) + ". ");
        ((TextView) holder.itemView.findViewById(R.id.item_rule_tv)).setText(itemData);

        // For example, position 0 shows "1. ", and position 1 shows "2. " and is rewritten here
        // with the whole index and the whole rule as the highlight target. Other positions keep
        // the plain text set just above, which also clears a highlight that a recycled row carried
        // from position 1.
        if (holder.getAdapterPosition() == 1) {
            ((TextView) holder.itemView.findViewById(R.id.item_rule_index_tv)).setText(StringExtKt.highLight((holder.getAdapterPosition()+1) + ". ", (holder.getAdapterPosition()+1) + ". ", Color.parseColor("#FF4F49")));
            ((TextView) holder.itemView.findViewById(R.id.item_rule_tv)).setText(StringExtKt.highLight(itemData, itemData, Color.parseColor("#FF4F49")));

        }
    }

}
