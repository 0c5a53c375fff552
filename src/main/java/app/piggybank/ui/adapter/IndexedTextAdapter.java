/*
 * Shows a list of strings, each row prefixed with its 1-based position; adapter position 0 shows
 * "1".
 */
package app.piggybank.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class IndexedTextAdapter extends BaseFooterAdapter<String> {
    
    public IndexedTextAdapter(Context context, List<String> list) {
        // mask 8: the fourth argument takes its default value
        super(context, list, R.layout.item_indexed_text, false, 8, null);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindItem(String itemData, RecyclerView.ViewHolder viewHolder) {
        // The number comes from the holder's position at bind time and stays as drawn until the
        // row rebinds. Inserting or removing rows without notifying the rows below leaves their
        // numbers stale.
        View view = viewHolder.itemView;
        ((TextView) view.findViewById(R.id.item_tv_position)).setText(String.valueOf(viewHolder.getAdapterPosition() + 1));
        ((TextView) view.findViewById(R.id.item_txt)).setText(itemData);
    }
}
