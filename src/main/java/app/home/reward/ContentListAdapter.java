/*
 * Binds each string of the list into the single text view of its row, with no other logic.
 */
package app.home.reward;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class ContentListAdapter extends BaseFooterAdapter<String> {

    public ContentListAdapter(Context mContext, List<String> mList) {
        // Unlike the other adapters here, this one passes an extra true argument to the
        // superclass.
        super(mContext, mList, R.layout.item_content_list, true);
    }

    @Override
    public void bindItem(String data, RecyclerView.ViewHolder holder) {
        final View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.item_content_tv)).setText(data);
    }
}
