/*
 * Shows each rule-explanation string as one item_rule_text row.
 */
package app.newuser.reward;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

import app.base.BaseFooterAdapter;

import java.util.List;

/**
 * 规则说明
 */
public final class RuleTextAdapter extends BaseFooterAdapter<String> {

    public RuleTextAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_rule_text, false);
    }


    /**
     * The string goes straight into item_rule_tv.
     */
    @Override
    public void bindItem(String itemData, RecyclerView.ViewHolder holder) {
        ((TextView)holder.itemView.findViewById(R.id.item_rule_tv)).setText(itemData);
    }
}
