/*
 * Binds source options into item_source rows, each with a name, a check mark shown while the
 * entry's select flag is true, and a divider between rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFooterAdapter;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.SourceData;

import java.util.List;

public final class SourceAdapter extends BaseFooterAdapter<SourceData> {

    /**
     * Kept only for its size, to find the last row.
     */
    private final List<SourceData> sourceList;

    public SourceAdapter(Context context, List<SourceData> list) {
        super(context, list, R.layout.item_source);
        this.sourceList = list;
    }

    @Override
    public void bindItem(SourceData sourceData, RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView.findViewById(R.id.item_tab_content_tv)).setText(sourceData.getName());

        ImageView checkMark = holder.itemView.findViewById(R.id.item_tab_select_iv);
        // An unselected row hides the check mark as invisible, so it keeps its space and the row's
        // layout does not change with selection.
        ViewExtKt.visibleOrInvisible(checkMark, sourceData.getSelect());

        // 最后一项不显示分割线
        if (holder.getAdapterPosition() == this.sourceList.size() - 1) {
            // Example: with five entries, only position 4 hides its divider.
            ViewExtKt.invisible(holder.itemView.findViewById(R.id.item_divide_line_view));
        } else {
            ViewExtKt.visible(holder.itemView.findViewById(R.id.item_divide_line_view));
        }
    }
}
