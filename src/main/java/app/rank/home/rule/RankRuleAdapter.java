/*
 * Binds each ranking rule to a card showing its title, type icon, on-list status, reward, note
 * text and the entries listed under up to three date tabs. Every bind builds a fresh tabList, a
 * fresh displayList and a new RankListAdapter, then hands these, with the Rule itself, to
 * FoldClickListener and the three Tab listeners. Those listeners write clickIndex and hideType
 * back into the Rule, so a later rebind of the same Rule restores the chosen tab and the expanded
 * or collapsed state. A rule with no date tabs has its tab views, fold label and list hidden and
 * detached.
 */
package app.rank.home.rule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.CPLRankHomeIndexData;
import com.xz.fksj.utils.StringExtKt;
import com.xz.fksj.widget.recyclerview.NoTouchRecyclerView;

import app.base.BaseFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public final class RankRuleAdapter extends BaseFooterAdapter<CPLRankHomeIndexData.Rule> {

    /**
     * The same context is also passed to BaseFooterAdapter, together with the item_rank_rule
     * layout.
     */
    public final Context context;

    public final Context getContext() {
        return context;
    }

    public RankRuleAdapter(Context context, List<CPLRankHomeIndexData.Rule> list) {
        super(context, list, R.layout.item_rank_rule);
        this.context = context;
    }

    /**
     * Fills a recycled item view from itemData. Each setter overwrites what the previous Rule
     * bound to this holder left behind, so any branch that skips a view leaves that view's old
     * value in place.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void bindItem(CPLRankHomeIndexData.Rule itemData, RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        TextView itemTitleTv = itemView.findViewById(R.id.item_title_tv);
        itemTitleTv.setText(itemData.getTitle());

        // ruleType picks the rank icon and the reward column heading. Values other than 1 and 2
        // set neither, so both keep whatever the previous bind set.
        if (itemData.getRuleType() == 1) {

            ImageView rankIv = itemView.findViewById(R.id.item_iv_rank);
            rankIv.setImageResource(R.drawable.ic_rank_rule_adapter_3);

            TextView totalRewardTv = itemView.findViewById(R.id.item_tv_total_reward);
            totalRewardTv.setText("累计赚取金币");
        } else if (itemData.getRuleType() == 2) {
            ImageView rankIv = itemView.findViewById(R.id.item_iv_rank);
            rankIv.setImageResource(R.drawable.ic_rank_rule_adapter_4);

            TextView totalRewardTv = itemView.findViewById(R.id.item_tv_total_reward);
            totalRewardTv.setText("上榜时间");
        }
        TextView inTheListTv = itemView.findViewById(R.id.item_tv3);
        inTheListTv.setText(itemData.getInTheListText());
        // inTheList 1 gives the status text one color, start icon and item_view3 background; any
        // other value gives the second set.
        if (itemData.getInTheList() == 1) {
            inTheListTv.setTextColor(Color.parseColor("#FFFFA200"));
            Drawable successDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_rank_rule_adapter_1);
            inTheListTv.setCompoundDrawablesWithIntrinsicBounds(successDrawable, null, null, null);
            itemView.findViewById(R.id.item_view3).setBackgroundResource(R.drawable.ic_rank_rule_adapter_7);
        } else {
            inTheListTv.setTextColor(Color.parseColor("#FF8A8A8A"));
            Drawable unCheckDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_rank_rule_adapter_2);
            inTheListTv.setCompoundDrawablesWithIntrinsicBounds(unCheckDrawable, null, null, null);
            itemView.findViewById(R.id.item_view3).setBackgroundResource(R.drawable.ic_rank_rule_adapter_5);
        }

        TextView remainderTv = itemView.findViewById(R.id.item_tv1);
        remainderTv.setText(itemData.getRemainderText());

        TextView rewardTv = itemView.findViewById(R.id.item_tv2);
        // getRewardMoney is both embedded in the sentence and passed separately to changeSize,
        // together with 15.
        rewardTv.setText(StringExtKt.changeSize("奖励：" + itemData.getRewardMoney() + "元/人", itemData.getRewardMoney(), 15));

        TextView tvDes = itemView.findViewById(R.id.item_tv_des);
        // The calls run from the inside out. highLight first runs on the PS-prefixed rule text
        // with ruleTextHighLight, its result goes through boldFont with the same target, and the
        // outer highLight then targets "PS" with a second color.
        tvDes.setText(
                StringExtKt.highLight(
                        StringExtKt.boldFont(
                                StringExtKt.highLight(
                                        "PS：" + itemData.getRuleText(),
                                        itemData.getRuleTextHighLight(),
                                        Color.parseColor("#FFFF3C44")),
                                itemData.getRuleTextHighLight()),
                        "PS",
                        Color.parseColor("#FF347FFF")));

        // The fold label's text and end icon follow hideType, matching what FoldClickListener
        // sets. 0 gets the collapsed label; any other value gets the expanded one.
        if (itemData.getHideType() == 0) {
            TextView foldTv = itemView.findViewById(R.id.item_tv_fold);
            foldTv.setText("查看完整榜单");
            Drawable unFoldDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_tab2_click_listener_1);
            foldTv.setCompoundDrawablesWithIntrinsicBounds(null, null, unFoldDrawable, null);
        } else {
            TextView foldTv = itemView.findViewById(R.id.item_tv_fold);
            foldTv.setText("收起榜单");
            Drawable foldDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_fold_click_listener_1);
            foldTv.setCompoundDrawablesWithIntrinsicBounds(null, null, foldDrawable, null);
        }

        // With no date tabs the tabs and fold label are hidden, the list is emptied and the
        // listeners are removed.
        if (!itemData.getDateTab().isEmpty()) {
            ViewExtKt.visible(itemView.findViewById(R.id.item_tv_tab1));
            // The number of date tabs decides which of the three tab views show and which
            // backgrounds they get. Sizes other than 1–3 match no case and leave tab2 and tab3 as
            // the previous bind left them. Only in the one-tab case does tab1 get its own
            // single-tab background.
            switch (itemData.getDateTab().size()) {
                case 3:
                    TextView tab2TvFor3Tabs = itemView.findViewById(R.id.item_tv_tab2);
                    ViewExtKt.visible(tab2TvFor3Tabs);

                    TextView tab3TvFor3Tabs = itemView.findViewById(R.id.item_tv_tab3);
                    ViewExtKt.visible(tab3TvFor3Tabs);

                    TextView tab1TitleTvFor3Tabs = itemView.findViewById(R.id.item_tv_tab1);
                    tab1TitleTvFor3Tabs.setText(itemData.getDateTab().get(0).getTitle());

                    TextView tab2TitleTvFor3Tabs = itemView.findViewById(R.id.item_tv_tab2);
                    tab2TitleTvFor3Tabs.setText(itemData.getDateTab().get(1).getTitle());

                    TextView tab3TitleTvFor3Tabs = itemView.findViewById(R.id.item_tv_tab3);
                    tab3TitleTvFor3Tabs.setText(itemData.getDateTab().get(2).getTitle());

                    itemView.findViewById(R.id.item_tv_tab1).setBackgroundResource(R.drawable.ic_rank_rule_adapter_9);
                    itemView.findViewById(R.id.item_tv_tab2).setBackgroundResource(R.drawable.ic_rank_rule_adapter_8);
                    break;
                case 2:
                    TextView tab2TvFor2Tabs = itemView.findViewById(R.id.item_tv_tab2);
                    ViewExtKt.visible(tab2TvFor2Tabs);

                    TextView tab3TvFor2Tabs = itemView.findViewById(R.id.item_tv_tab3);
                    ViewExtKt.gone(tab3TvFor2Tabs);

                    TextView tab1TitleTvFor2Tabs = itemView.findViewById(R.id.item_tv_tab1);
                    tab1TitleTvFor2Tabs.setText(itemData.getDateTab().get(0).getTitle());

                    TextView tab2TitleTvFor2Tabs = itemView.findViewById(R.id.item_tv_tab2);
                    tab2TitleTvFor2Tabs.setText(itemData.getDateTab().get(1).getTitle());

                    itemView.findViewById(R.id.item_tv_tab1).setBackgroundResource(R.drawable.ic_rank_rule_adapter_9);
                    itemView.findViewById(R.id.item_tv_tab2).setBackgroundResource(R.drawable.ic_rank_rule_adapter_10);
                    break;
                case 1:
                    TextView tab2TvFor1Tab = itemView.findViewById(R.id.item_tv_tab2);
                    ViewExtKt.gone(tab2TvFor1Tab);

                    TextView tab3TvFor1Tab = itemView.findViewById(R.id.item_tv_tab3);
                    ViewExtKt.gone(tab3TvFor1Tab);

                    itemView.findViewById(R.id.item_tv_tab1).setBackgroundResource(R.drawable.ic_rank_rule_adapter_6);
                    TextView tab1TitleTvFor1Tab = itemView.findViewById(R.id.item_tv_tab1);
                    tab1TitleTvFor1Tab.setText(itemData.getDateTab().get(0).getTitle());
                    break;
            }

            // tabList holds every entry of the selected tab. It and displayList are new on each
            // bind and are shared by reference with the listeners created below.
            List tabList = new ArrayList<>();
            tabList.clear();
            // clickIndex marks exactly one tab view as selected and copies that tab's entries. An
            // index outside 0–2 selects nothing and leaves tabList empty. An index at or past
            // dateTab's size makes get throw, e.g. clickIndex 2 with only two date tabs.
            switch (itemData.getClickIndex()) {
                case 2:
                    TextView tab1TvForClickIndex2 = itemView.findViewById(R.id.item_tv_tab1);
                    tab1TvForClickIndex2.setSelected(false);

                    TextView tab2TvForClickIndex2 = itemView.findViewById(R.id.item_tv_tab2);
                    tab2TvForClickIndex2.setSelected(false);

                    TextView tab3TvForClickIndex2 = itemView.findViewById(R.id.item_tv_tab3);
                    tab3TvForClickIndex2.setSelected(true);
                    tabList.addAll(itemData.getDateTab().get(2).getList());
                    break;
                case 1:
                    TextView tab1TvForClickIndex1 = itemView.findViewById(R.id.item_tv_tab1);
                    tab1TvForClickIndex1.setSelected(false);

                    TextView tab2TvForClickIndex1 = itemView.findViewById(R.id.item_tv_tab2);
                    tab2TvForClickIndex1.setSelected(true);

                    TextView tab3TvForClickIndex1 = itemView.findViewById(R.id.item_tv_tab3);
                    tab3TvForClickIndex1.setSelected(false);
                    tabList.addAll(itemData.getDateTab().get(1).getList());
                    break;
                case 0:
                    TextView tab1TvForClickIndex0 = itemView.findViewById(R.id.item_tv_tab1);
                    tab1TvForClickIndex0.setSelected(true);
                    TextView tab2TvForClickIndex0 = itemView.findViewById(R.id.item_tv_tab2);
                    tab2TvForClickIndex0.setSelected(false);
                    TextView tab3TvForClickIndex0 = itemView.findViewById(R.id.item_tv_tab3);
                    tab3TvForClickIndex0.setSelected(false);
                    tabList.addAll(itemData.getDateTab().get(0).getList());
                    break;
            }
            // 4个及以上才显示查看完整榜单
            if (tabList.size() > 3) {
                TextView foldTv = itemView.findViewById(R.id.item_tv_fold);
                ViewExtKt.visible(foldTv);
            } else {
                TextView foldTv = itemView.findViewById(R.id.item_tv_fold);
                ViewExtKt.gone(foldTv);
            }
            List displayList = new ArrayList<>();
            displayList.clear();

            // 展示全部
            if (itemData.getHideType() == 1) {
                displayList.addAll(tabList);
            } else {
                // The collapsed state shows at most three rows: 2 entries give 2 rows, and 6
                // entries give entries 0, 1 and 2.
                if (tabList.size() <= 3) {
                    displayList.addAll(tabList);
                } else {
                    displayList.add(tabList.get(0));
                    displayList.add(tabList.get(1));
                    displayList.add(tabList.get(2));
                }
            }

            NoTouchRecyclerView rankListRv = itemView.findViewById(R.id.rv_rank_list);
            // A new layout manager and a new RankListAdapter are made on every bind, so the list
            // never keeps rows from the Rule previously bound to this holder.
            rankListRv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            RankListAdapter rankListAdapter = new RankListAdapter(itemView.getContext(), displayList);
            NoTouchRecyclerView rankListRvForAdapter = itemView.findViewById(R.id.rv_rank_list);

            rankListRvForAdapter.setAdapter(rankListAdapter);

            // ruleType is forwarded to the row adapter right after the adapter is attached.
            rankListAdapter.setTabType(itemData.getRuleType());

            View foldView = itemView.findViewById(R.id.item_tv_fold);
            // All four listeners share one displayList, one rankListAdapter and the same 800 ms
            // interval. Only FoldClickListener also gets tabList, which it refills from the
            // current clickIndex on each click.
            foldView.setOnClickListener(new FoldClickListener(foldView, 800, tabList, itemData, displayList, itemView, rankListAdapter));

            View tab1View = itemView.findViewById(R.id.item_tv_tab1);
            tab1View.setOnClickListener(new Tab1ClickListener(tab1View, 800, itemData, itemView, displayList, rankListAdapter));

            View tab2View = itemView.findViewById(R.id.item_tv_tab2);
            tab2View.setOnClickListener(new Tab2ClickListener(tab2View, 800, itemData, itemView, displayList, rankListAdapter));

            View tab3View = itemView.findViewById(R.id.item_tv_tab3);
            tab3View.setOnClickListener(new Tab3ClickListener(tab3View, 800, itemData, itemView, displayList, rankListAdapter));
        } else {
            // Clearing the listeners as well as hiding the views keeps a recycled holder from
            // holding listeners that still point at an earlier Rule and its lists.
            for (int id : new int[]{R.id.item_tv_tab1, R.id.item_tv_tab2, R.id.item_tv_tab3, R.id.item_tv_fold}) {
                View view = itemView.findViewById(id);
                ViewExtKt.gone(view);
                view.setOnClickListener(null);
            }
            NoTouchRecyclerView rankListRv = itemView.findViewById(R.id.rv_rank_list);
            // Detaching the adapter removes any rows left over from that earlier Rule.
            rankListRv.setAdapter(null);
        }
    }
}
