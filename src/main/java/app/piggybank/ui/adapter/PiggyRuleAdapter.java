/*
 * Renders rule entries, each with a title that may highlight a substring and an optional
 * description that may end in a tappable link. When a rule has both a description and a link, the
 * description view gets a ThrottledDescClickListener. That listener reads this adapter's callback
 * at tap time, so setListener works whether called before or after binding.
 */
package app.piggybank.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.PiggyBankHomeData;
import com.xz.fksj.utils.StringExtKt;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class PiggyRuleAdapter extends BaseFooterAdapter<PiggyBankHomeData.Rule> {
    /**
     * May stay null; the click listener checks for null before calling it.
     */
    public ExplainClickCallback listener;
    
    public PiggyRuleAdapter(Context context, List<PiggyBankHomeData.Rule> list) {
        // mask 8: the fourth argument takes its default value
        super(context, list, R.layout.item_piggy_rule, false, 8, null);
    }

    // Gives the click listener access to the explain callback
    public static final ExplainClickCallback listenerOf(PiggyRuleAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public void bindItem(PiggyBankHomeData.Rule rule, RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        // TextUtils.isEmpty is true for both null and "", so either hides the description.
        if (TextUtils.isEmpty(rule.getDesc())) {
            TextView descText = (TextView) view.findViewById(R.id.item_tv_piggy_explain_desc);
            ViewExtKt.gone(descText);
        } else {
            TextView descText = (TextView) view.findViewById(R.id.item_tv_piggy_explain_desc);
            ViewExtKt.visible(descText);
            // Rows without a link clear the click listener, since a recycled view may still hold
            // one from a linked rule.
            if (TextUtils.isEmpty(rule.getLink())) {
                ((TextView) view.findViewById(R.id.item_tv_piggy_explain_desc)).setText(rule.getDesc());
                ((TextView) view.findViewById(R.id.item_tv_piggy_explain_desc)).setOnClickListener(null);
            } else {
                ((TextView) view.findViewById(R.id.item_tv_piggy_explain_desc)).setText(StringExtKt.highLight(StringExtKt.underline(rule.getDesc() + ' ' + rule.getLink(), rule.getLink()), rule.getLink(), Color.parseColor("#FA6400")));
                // The text is the description, a space and the link, with the link part underlined
                // and then colored. For example, desc "Read more" and link "here" give "Read more
                // here" with only "here" styled. The whole description view takes the tap, not
                // just the link.
                TextView linkedDescText = (TextView) view.findViewById(R.id.item_tv_piggy_explain_desc);
                linkedDescText.setOnClickListener(new ThrottledDescClickListener(linkedDescText, 800L, this));
            }
        }
        // With a non-empty highlight string, that substring of the title is colored; otherwise the
        // plain title is shown.
        if (!TextUtils.isEmpty(rule.getTitleHeightLight())) {
            ((TextView) view.findViewById(R.id.item_tv_piggy_explain_title)).setText(StringExtKt.highLight(rule.getTitle(), rule.getTitleHeightLight(), Color.parseColor("#FF2F33")));
        } else {
            ((TextView) view.findViewById(R.id.item_tv_piggy_explain_title)).setText(rule.getTitle());
        }
    }

    
    public final void setListener(ExplainClickCallback explainClickCallback) {
        this.listener = explainClickCallback;
    }

    
    public static interface ExplainClickCallback {
        public abstract void onExplainClick();
    }

}
