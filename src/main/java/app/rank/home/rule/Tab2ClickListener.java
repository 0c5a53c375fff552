/*
 * Selects the second date tab of a rule card. When the click is accepted and clickIndex is not
 * already 1, it sets clickIndex to 1, clears the selected state of tabs one and three, and selects
 * this view. It then collapses the card by resetting hideType and the fold label, refills the
 * shared displayList from tab 1's entries, and notifies rankListAdapter. FoldClickListener later
 * reads this clickIndex when it rebuilds its own list.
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

public final class Tab2ClickListener implements View.OnClickListener {

    public final View targetView;
    public final long clickInterval;
    public final CPLRankHomeIndexData.Rule rule;
    public final View itemView;
    public final List displayList;
    public final RankListAdapter rankListAdapter;

    public Tab2ClickListener(View targetView, long clickInterval, CPLRankHomeIndexData.Rule rule, View itemView, List displayList, RankListAdapter rankListAdapter) {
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
            TextView tab2View = (TextView) targetView;
            // When the second tab is already selected, nothing changes except the stored click
            // time, so an expanded list is not collapsed.
            if (rule.getClickIndex() != 1) {
                rule.setClickIndex(1);
                TextView tab1View = itemView.findViewById(R.id.item_tv_tab1);
                tab1View.setSelected(false);
                TextView tab3View = itemView.findViewById(R.id.item_tv_tab3);
                tab3View.setSelected(false);
                tab2View.setSelected(true);
                displayList.clear();

                //初始化数据
                rule.setHideType(0);
                // A newly chosen tab is always shown collapsed. The label text and icon are
                // therefore reset together with hideType 0, keeping them consistent with what
                // FoldClickListener expects.
                TextView tv_fold = itemView.findViewById(R.id.item_tv_fold);
                tv_fold.setText("查看完整榜单");
                Drawable unFoldDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_tab2_click_listener_1);
                tv_fold.setCompoundDrawablesWithIntrinsicBounds(null, null, unFoldDrawable, null);
                // With 7 entries only entries 0, 1 and 2 are added and the fold label is shown.
                // With 3 or fewer, all are added and the label is hidden. This requires at least
                // two entries in dateTab.
                if (rule.getDateTab().get(1).getList().size() > 3) {
                    displayList.add(rule.getDateTab().get(1).getList().get(0));
                    displayList.add(rule.getDateTab().get(1).getList().get(1));
                    displayList.add(rule.getDateTab().get(1).getList().get(2));
                    TextView tv_fold2 = itemView.findViewById(R.id.item_tv_fold);
                    ViewExtKt.visible(tv_fold2);
                } else {
                    TextView tv_fold2 = itemView.findViewById(R.id.item_tv_fold);
                    ViewExtKt.gone(tv_fold2);
                    displayList.addAll(rule.getDateTab().get(1).getList());
                }
                rankListAdapter.notifyDataSetChanged();
            }
        }
    }
}
