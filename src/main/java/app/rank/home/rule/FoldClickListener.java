/*
 * Expands or collapses one rule card's ranking list when its fold label is tapped. Each accepted
 * click refills tabList from the date tab chosen by rule.getClickIndex(). It then rebuilds
 * displayList from tabList according to rule.getHideType(), flips hideType along with the label's
 * text and end icon, and asks rankListAdapter to redraw. tabList is rebuilt from clickIndex on
 * every click, so tab switches made by the Tab listeners take effect here without any change to
 * this listener.
 */
package app.rank.home.rule;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.CPLRankHomeIndexData;

import java.util.List;

public final class FoldClickListener implements View.OnClickListener {

    /**
     * tabList and displayList are the list objects RankRuleAdapter created for this bind.
     * displayList is also the list handed to rankListAdapter, and both lists are cleared and
     * refilled in place.
     */
    public final View targetView;
    public final long clickInterval;
    public final List tabList;
    public final CPLRankHomeIndexData.Rule rule;
    public final List displayList;
    public final View itemView;
    public final RankListAdapter rankListAdapter;

    public FoldClickListener(View targetView, long clickInterval, List tabList, CPLRankHomeIndexData.Rule rule, List displayList, View itemView, RankListAdapter rankListAdapter) {
        this.targetView = targetView;
        this.clickInterval = clickInterval;
        this.tabList = tabList;
        this.rule = rule;
        this.displayList = displayList;
        this.itemView = itemView;
        this.rankListAdapter = rankListAdapter;
    }

    @Override
    public final void onClick(View it) {
        long nowTime = System.currentTimeMillis();
        // 间隔时间内的重复点击被忽略，Checkable 视图不受此限制
        if (nowTime - OnSingleClickListenerKt.getLastClickTime(targetView) > clickInterval || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, nowTime);
            TextView foldView = (TextView) targetView;

            tabList.clear();
            //初始化数据

            switch (rule.getClickIndex()) {
                case 2:
                    tabList.addAll(rule.getDateTab().get(2).getList());
                    break;
                case 1:
                    tabList.addAll(rule.getDateTab().get(1).getList());
                    break;
                case 0:
                    tabList.addAll(rule.getDateTab().get(0).getList());
                    break;
            }

            displayList.clear();
            // hideType 1 means the list is expanded, so this branch collapses it to at most the
            // first three rows: 5 entries keep indices 0–2, and 2 entries are kept whole. Any
            // other hideType expands to every row.
            if (rule.getHideType() == 1) {
                TextView foldTv = itemView.findViewById(R.id.item_tv_fold);
                foldTv.setText("查看完整榜单");
                Drawable unFoldDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_tab2_click_listener_1);
                foldTv.setCompoundDrawablesWithIntrinsicBounds(null, null, unFoldDrawable, null);
                rule.setHideType(0);
                if (tabList.size() > 3) {
                    displayList.add(tabList.get(0));
                    displayList.add(tabList.get(1));
                    displayList.add(tabList.get(2));
                } else {
                    displayList.addAll(tabList);
                }
            } else {
                TextView foldTv = itemView.findViewById(R.id.item_tv_fold);
                foldTv.setText("收起榜单");
                Drawable foldDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_fold_click_listener_1);
                foldTv.setCompoundDrawablesWithIntrinsicBounds(null, null, foldDrawable, null);
                rule.setHideType(1);
                displayList.addAll(tabList);
            }
            rankListAdapter.notifyDataSetChanged();
        }
    }
}
