/*
 * Shows a list of plain strings, one per row, in BaseFooterAdapter rows built from the
 * item_string_list layout.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class StringListAdapter extends BaseFooterAdapter<String> {

    public StringListAdapter(Context mContext, List<String> mList) {
        super(mContext, mList, R.layout.item_string_list);
    }

    @Override
    public void bindItem(String itemData, RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView.findViewById(R.id.item_content_tv)).setText(itemData);
    }

}
