package app.newuser.reward;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

import app.base.BaseFooterAdapter;

import java.util.List;

/**
 * 新人福利引导
 */
public final class WelfareGuideAdapter extends BaseFooterAdapter<String> {

    public WelfareGuideAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_rule_text, false);
    }

    /**
     * Each entry of the server's welfareGuide is one guide line, shown as given.
     */
    @Override
    public void bindItem(String itemData, RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView.findViewById(R.id.item_rule_tv)).setText(itemData);
    }
}
