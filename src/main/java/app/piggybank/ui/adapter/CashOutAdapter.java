/*
 * Binds each cash-out option row in a RecyclerView list. It shows the row's title, amount and tip
 * text, and switches backgrounds, colors and visible sub-views by whether the row is selected, its
 * type, and whether it can be selected. The adapter keeps one selected index in selectedPosition,
 * and bindItem compares it with each holder's adapter position. setSelectedPosition stores a new
 * index and rebinds every row, so the old and new selections both redraw. BaseFooterAdapter
 * supplies the layout and list and calls bindItem for each row.
 */
package app.piggybank.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.ReceivePiggyBankResponseBean;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class CashOutAdapter
        extends BaseFooterAdapter<ReceivePiggyBankResponseBean.CashOut> {

    /**
     * Index of the highlighted row. Adapter positions start at 0, so -1 matches no row and nothing
     * is selected until setSelectedPosition is called.
     */
    public int selectedPosition = -1;

    public CashOutAdapter(Context mContext, List<ReceivePiggyBankResponseBean.CashOut> mList) {
        super(mContext, mList, R.layout.item_cash_out, false, 8, null);
    }


    /**
     * Views are recycled, so each branch resets the visibility and background it relies on. Types
     * other than 2 and 3 fall through both switches and leave the background and sub-view
     * visibility as they were.
     */
    @Override
    public void bindItem(final ReceivePiggyBankResponseBean.CashOut itemData, RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.item_flag_tv)).setText(itemData.getTitle());
        // TextUtils.equals is null-safe, so two null strings also count as equal. For example,
        // moneyText "10" with acceptMinMoney "10" puts the prefix "可提￥" before the amount, while
        // "20" against "10" gives a plain "￥".
        if (TextUtils.equals(itemData.getMoneyText(), itemData.getAcceptMinMoney())) {
            SpecialNumberTextView rewardTv = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
            rewardTv.setLeftText("可提￥", "", 0);
            rewardTv.setCenterText(itemData.getMoneyText());
        } else {
            SpecialNumberTextView rewardTv = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
            rewardTv.setLeftText("￥", "", 0);
            rewardTv.setCenterText(itemData.getMoneyText());
        }

        // A selected row shows the tip in item_tv_explain and colors both the left and center
        // parts of the reward text with the selected color.
        if (getSelectedPosition() == holder.getAdapterPosition()) {
            TextView explainTv = (TextView) view.findViewById(R.id.item_tv_explain);
            ViewExtKt.visible(explainTv);
            ((TextView) view.findViewById(R.id.item_tv_explain)).setText(itemData.getMoneyTipText());

            final SpecialNumberTextView rewardTv = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
            rewardTv.setLeftTextColor(Color.parseColor("#FF8A2D"));
            rewardTv.setCenterTextColor(Color.parseColor("#FF8A2D"));

            // Selected rows of type 2 and type 3 are treated the same: the second content
            // background, the reward amount shown, and both the bg2 block and the condition text
            // hidden.
            switch (itemData.getType()) {
                case 2:
                    ((RelativeLayout) view.findViewById(R.id.rl_content)).setBackgroundResource(R.drawable.ic_cash_out_adapter_2);
                    LinearLayout type2Bg2Layout = (LinearLayout) view.findViewById(R.id.item_ll_bg2);
                    ViewExtKt.gone(type2Bg2Layout);
                    SpecialNumberTextView type2RewardTv = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
                    ViewExtKt.visible(type2RewardTv);
                    TextView type2ConditionTv = (TextView) view.findViewById(R.id.item_tv_condition);
                    ViewExtKt.gone(type2ConditionTv);
                    break;
                case 3:
                    ((RelativeLayout) view.findViewById(R.id.rl_content)).setBackgroundResource(R.drawable.ic_cash_out_adapter_2);
                    LinearLayout type3Bg2Layout = (LinearLayout) view.findViewById(R.id.item_ll_bg2);
                    ViewExtKt.gone(type3Bg2Layout);
                    SpecialNumberTextView type3RewardTv = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
                    ViewExtKt.visible(type3RewardTv);
                    TextView type3ConditionTv = (TextView) view.findViewById(R.id.item_tv_condition);
                    ViewExtKt.gone(type3ConditionTv);
                    break;
            }
        } else {
            // An unselected row hides the explain text, writes the amount into item_sp_tv and the
            // tip into item_tv_des, and resets the reward text to the unselected color, so a
            // recycled view that was selected before loses its highlight.
            TextView explainTv = (TextView) view.findViewById(R.id.item_tv_explain);
            ViewExtKt.gone(explainTv);

            SpecialNumberTextView spMoneyTv = (SpecialNumberTextView) view.findViewById(R.id.item_sp_tv);
            spMoneyTv.setLeftText("￥", "", 0);
            spMoneyTv.setCenterText(itemData.getMoneyText());

            final SpecialNumberTextView rewardTv = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
            rewardTv.setLeftTextColor(Color.parseColor("#333333"));
            rewardTv.setCenterTextColor(Color.parseColor("#333333"));

            ((TextView) view.findViewById(R.id.item_tv_des)).setText(itemData.getMoneyTipText());

            // Unselected rows of type 2 and 3 get the first content background, and canSelected
            // decides whether the reward amount shows or something else replaces it.
            switch (itemData.getType()) {
                case 2:
                    // A selectable type-2 row shows the reward amount. A non-selectable one hides
                    // it and shows the bg2 block instead, keeping the condition text hidden.
                    if (itemData.getCanSelected()) {
                        LinearLayout type2Bg2Layout = (LinearLayout) view.findViewById(R.id.item_ll_bg2);
                        ViewExtKt.gone(type2Bg2Layout);
                        SpecialNumberTextView type2RewardTv = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
                        ViewExtKt.visible(type2RewardTv);
                        TextView type2ConditionTv = (TextView) view.findViewById(R.id.item_tv_condition);
                        ViewExtKt.gone(type2ConditionTv);
                    } else {
                        SpecialNumberTextView type2RewardTv = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
                        ViewExtKt.gone(type2RewardTv);
                        LinearLayout type2Bg2Layout = (LinearLayout) view.findViewById(R.id.item_ll_bg2);
                        ViewExtKt.visible(type2Bg2Layout);
                        TextView type2ConditionTv = (TextView) view.findViewById(R.id.item_tv_condition);
                        ViewExtKt.gone(type2ConditionTv);
                    }
                    ((RelativeLayout) view.findViewById(R.id.rl_content)).setBackgroundResource(R.drawable.ic_cash_out_adapter_1);
                    break;
                case 3:
                    // A non-selectable type-3 row differs from type 2: it hides both the reward
                    // and the bg2 block and shows the amount in item_tv_condition.
                    if (itemData.getCanSelected()) {
                        SpecialNumberTextView type3RewardTv = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
                        ViewExtKt.visible(type3RewardTv);
                        LinearLayout type3Bg2Layout = (LinearLayout) view.findViewById(R.id.item_ll_bg2);
                        ViewExtKt.gone(type3Bg2Layout);
                        TextView type3ConditionTv = (TextView) view.findViewById(R.id.item_tv_condition);
                        ViewExtKt.gone(type3ConditionTv);
                    } else {
                        SpecialNumberTextView type3RewardTv = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
                        ViewExtKt.gone(type3RewardTv);
                        LinearLayout type3Bg2Layout = (LinearLayout) view.findViewById(R.id.item_ll_bg2);
                        ViewExtKt.gone(type3Bg2Layout);
                        TextView type3ConditionTv = (TextView) view.findViewById(R.id.item_tv_condition);
                        ViewExtKt.visible(type3ConditionTv);
                        ((TextView) view.findViewById(R.id.item_tv_condition)).setText(itemData.getMoneyText());
                    }


                    ((RelativeLayout) view.findViewById(R.id.rl_content)).setBackgroundResource(R.drawable.ic_cash_out_adapter_1);

                    break;
            }
        }
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Calls notifyDataSetChanged rather than a single-item update, so the previously selected row
     * is rebound too and drops its highlight. Passing -1 clears the selection.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
