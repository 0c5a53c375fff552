/*
 * Shows a list of strings, each prefixed with its 1-based row number.
 */
package app.invite.reward;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

import app.base.BaseFooterAdapter;

import java.util.List;

/**
 * 带编号的文字adapter
 */
public final class NumberedTextAdapter extends BaseFooterAdapter<String> {

    public NumberedTextAdapter(Context mContext, List<String> mList) {
        super(mContext, mList, R.layout.item_numbered_text, false, 8, null);
    }

    @Override
    public void bindItem(String itemData, RecyclerView.ViewHolder holder) {
        // Concatenation runs left to right, so position + 1 is added as numbers before the dot:
        // position 0 with "abc" gives "1.abc".
        View view = holder.itemView;

        // item content tv
        ((TextView) view.findViewById(R.id.item_content_tv)).setText(holder.getAdapterPosition() + 1 + "." + itemData);
    }
}
