/*
 * Shows a list of strings as numbered lines, setting each row's index view to its one-based
 * adapter position plus ". " and its description view to the string.
 */
package app.invite.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

import app.base.BaseFooterAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class IndexedTextAdapter extends BaseFooterAdapter<String> {

    public IndexedTextAdapter(@NotNull Context context, @NotNull List<String> mDatas) {
        super(context, mDatas, R.layout.item_indexed_text_2, false, 8, null);
    }

    /**
     * Position 0 shows "1. " and position 4 shows "5. ".
     */
    @Override
    public void bindItem(@NotNull String itemData, @NotNull RecyclerView.ViewHolder holder) {
        ((TextView)holder.itemView.findViewById(R.id.item_index)).setText(holder.getAdapterPosition() + 1 + ". ");
        ((TextView)holder.itemView.findViewById(R.id.item_desc)).setText(itemData);
    }
}
