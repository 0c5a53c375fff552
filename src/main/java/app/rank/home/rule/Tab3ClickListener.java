/*
 * Selects the third date tab of a rule card. An accepted click on a different tab sets clickIndex
 * to 2, makes this the only selected tab view, and returns the card to its collapsed state with
 * the matching fold label. The shared displayList is then refilled from tab 2's entries, capped at
 * three rows, and rankListAdapter is told the data changed. The fold label stays visible only when
 * tab 2 holds more than three entries.
 */
package app.rank.home.rule;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.CPLRankHomeIndexData;

import java.util.List;

public final class Tab3ClickListener implements View.OnClickListener {

    public final View targetView;
    public final long clickInterval;
    public final CPLRankHomeIndexData.Rule rule;
    public final View itemView;
    public final List displayList;
    public final RankListAdapter rankListAdapter;

    public Tab3ClickListener(View targetView, long clickInterval, CPLRankHomeIndexData.Rule rule, View itemView, List displayList, RankListAdapter rankListAdapter) {
        this.targetView = targetView;
        this.clickInterval = clickInterval;
        this.rule = rule;
        this.itemView = itemView;
        this.displayList = displayList;
        this.rankListAdapter = rankListAdapter;
    }

    @Override
    public final void onClick(View it) {
        long nowTime = System.currentTimeMillis();
        // 间隔时间内的重复点击被忽略，Checkable 视图不受此限制
        if (nowTime - OnSingleClickListenerKt.getLastClickTime(targetView) > clickInterval || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, nowTime);
            TextView tab3View = (TextView) targetView;
            // Re-tapping the selected third tab leaves clickIndex, hideType and displayList
            // untouched and only updates the click time.
            if (rule.getClickIndex() != 2) {
                rule.setClickIndex(2);
                TextView tab1View = itemView.findViewById(R.id.item_tv_tab1);
                tab1View.setSelected(false);

                TextView tab2View = itemView.findViewById(R.id.item_tv_tab2);
                tab2View.setSelected(false);

                tab3View.setSelected(true);
                displayList.clear();

                //初始化数据
                rule.setHideType(0);
                // hideType is reset to 0 before this, and the label's text and end icon are set to
                // the same collapsed form RankRuleAdapter uses, so the card starts collapsed on
                // every tab change.
                TextView foldTv = itemView.findViewById(R.id.item_tv_fold);
                foldTv.setText("查看完整榜单");
                Drawable unFoldDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_tab2_click_listener_1);
                foldTv.setCompoundDrawablesWithIntrinsicBounds(null, null, unFoldDrawable, null);
                // Four entries yield entries 0–2 with the fold label visible. Zero to three
                // entries are copied whole and the label is hidden. Index 2 needs dateTab to
                // contain three tabs, or get throws.
                if (rule.getDateTab().get(2).getList().size() > 3) {
                    displayList.add(rule.getDateTab().get(2).getList().get(0));
                    displayList.add(rule.getDateTab().get(2).getList().get(1));
                    displayList.add(rule.getDateTab().get(2).getList().get(2));
                    TextView foldButtonTv = itemView.findViewById(R.id.item_tv_fold);
                    ViewExtKt.visible(foldButtonTv);
                } else {
                    TextView foldButtonTv = itemView.findViewById(R.id.item_tv_fold);
                    ViewExtKt.gone(foldButtonTv);
                    displayList.addAll(rule.getDateTab().get(2).getList());
                }
                rankListAdapter.notifyDataSetChanged();
            }
        }
    }
}
