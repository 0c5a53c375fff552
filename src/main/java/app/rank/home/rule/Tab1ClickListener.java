/*
 * Selects the first date tab of a rule card. On an accepted click that changes the selection, it
 * sets clickIndex to 0, moves the selected state from the other two tab views to this one, and
 * resets the card to collapsed. It then refills the shared displayList with up to three of tab 0's
 * entries, shows the fold label only if that tab has more than three, and asks rankListAdapter to
 * redraw.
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

public final class Tab1ClickListener implements View.OnClickListener {
    public final View targetView;
    public final long clickInterval;
    public final CPLRankHomeIndexData.Rule rule;
    public final View itemView;
    public final List displayList;
    public final RankListAdapter rankListAdapter;

    public Tab1ClickListener(View targetView, long clickInterval, CPLRankHomeIndexData.Rule rule, View itemView, List displayList, RankListAdapter rankListAdapter) {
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
            TextView tab1View = (TextView) targetView;
            // Tapping the tab that is already selected only records the click time. Its entries
            // are not reloaded, and an expanded list stays expanded.
            if (rule.getClickIndex() != 0) {
                rule.setClickIndex(0);

                TextView tab2View = itemView.findViewById(R.id.item_tv_tab2);
                tab2View.setSelected(false);

                TextView tab3View = itemView.findViewById(R.id.item_tv_tab3);
                tab3View.setSelected(false);

                tab1View.setSelected(true);
                displayList.clear();

                //初始化数据
                rule.setHideType(0);
                // Switching tabs always starts collapsed, so hideType goes back to 0 and the fold
                // label gets the same collapsed text and icon that RankRuleAdapter shows for
                // hideType 0.
                TextView tv_fold = itemView.findViewById(R.id.item_tv_fold);
                tv_fold.setText("查看完整榜单");
                Drawable unFoldDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_tab2_click_listener_1);
                tv_fold.setCompoundDrawablesWithIntrinsicBounds(null, null, unFoldDrawable, null);
                // More than three entries, e.g. 5, show entries 0–2 and the fold label. Three or
                // fewer are all shown and the label is hidden. This needs dateTab to have at least
                // one entry.
                if (rule.getDateTab().get(0).getList().size() > 3) {
                    displayList.add(rule.getDateTab().get(0).getList().get(0));
                    displayList.add(rule.getDateTab().get(0).getList().get(1));
                    displayList.add(rule.getDateTab().get(0).getList().get(2));
                    TextView tv_fold1 = itemView.findViewById(R.id.item_tv_fold);
                    ViewExtKt.visible(tv_fold1);
                } else {
                    TextView tv_fold1 = itemView.findViewById(R.id.item_tv_fold);
                    ViewExtKt.gone(tv_fold1);
                    displayList.addAll(rule.getDateTab().get(0).getList());
                }
                rankListAdapter.notifyDataSetChanged();
            }
        }
    }
}
