/*
 * Binds each string of the list into the row's single text view, with item_text_list as the row
 * layout.
 */
package app.ui.recharge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

import app.base.BaseFooterAdapter;

import java.util.List;

/**
 * 文本列表适配器
 */
public final class TextListAdapter extends BaseFooterAdapter<String> {
    public TextListAdapter(Context context, List<String> list) {
        // The layout is fixed here, so callers supply only the context and the strings.
        super(context, list, R.layout.item_text_list);
    }

    @Override
    public void bindItem(String data, RecyclerView.ViewHolder holder) {
        final View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.item_tv_txt)).setText(data);
    }
}
