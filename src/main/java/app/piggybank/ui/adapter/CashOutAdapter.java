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

/**
 * Binds cash-out options. The row whose adapter position equals selectedPosition is drawn
 * highlighted, with its explain text shown.
 */
public final class CashOutAdapter
        extends BaseFooterAdapter<ReceivePiggyBankResponseBean.CashOut> {

    /**
     * -1 matches no bound row, so nothing starts highlighted.
     */
    public int selectedPosition = -1;

    public CashOutAdapter(Context mContext, List<ReceivePiggyBankResponseBean.CashOut> mList) {
        super(mContext, mList, R.layout.item_cash_out, false, 8, null);
    }


    @Override
    public void bindItem(final ReceivePiggyBankResponseBean.CashOut itemData, RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.item_flag_tv)).setText(itemData.getTitle());
        // TextUtils.equals is null-safe, and two nulls count as equal. When the money text equals
        // the minimum accepted amount, the reward gets the longer prefix; otherwise only "￥".
        if (TextUtils.equals(itemData.getMoneyText(), itemData.getAcceptMinMoney())) {
            SpecialNumberTextView textView = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
            textView.setLeftText("可提￥", "", 0);
            textView.setCenterText(itemData.getMoneyText());
        } else {
            SpecialNumberTextView textView2 = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
            textView2.setLeftText("￥", "", 0);
            textView2.setCenterText(itemData.getMoneyText());
        }

        // Selected row: explain text and orange reward. Only types 2 and 3 set the background and
        // visibilities here. Other types keep whatever the recycled view last had.
        if (getSelectedPosition() == holder.getAdapterPosition()) {
            TextView textView3 = (TextView) view.findViewById(R.id.item_tv_explain);
            ViewExtKt.visible(textView3);
            ((TextView) view.findViewById(R.id.item_tv_explain)).setText(itemData.getMoneyTipText());

            final SpecialNumberTextView textView4 = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
            textView4.setLeftTextColor(Color.parseColor("#FF8A2D"));
            textView4.setCenterTextColor(Color.parseColor("#FF8A2D"));

            switch (itemData.getType()) {
                case 2:
                    ((RelativeLayout) view.findViewById(R.id.rl_content)).setBackgroundResource(R.drawable.ic_cash_out_adapter_2);
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.item_ll_bg2);
                    ViewExtKt.gone(linearLayout);
                    SpecialNumberTextView textView5 = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
                    ViewExtKt.visible(textView5);
                    TextView textView6 = (TextView) view.findViewById(R.id.item_tv_condition);
                    ViewExtKt.gone(textView6);
                    break;
                case 3:
                    ((RelativeLayout) view.findViewById(R.id.rl_content)).setBackgroundResource(R.drawable.ic_cash_out_adapter_2);
                    LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.item_ll_bg2);
                    ViewExtKt.gone(linearLayout2);
                    SpecialNumberTextView textView7 = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
                    ViewExtKt.visible(textView7);
                    TextView textView8 = (TextView) view.findViewById(R.id.item_tv_condition);
                    ViewExtKt.gone(textView8);
                    break;
            }
        } else {
            TextView textView9 = (TextView) view.findViewById(R.id.item_tv_explain);
            ViewExtKt.gone(textView9);

            SpecialNumberTextView textView10 = (SpecialNumberTextView) view.findViewById(R.id.item_sp_tv);
            textView10.setLeftText("￥", "", 0);
            textView10.setCenterText(itemData.getMoneyText());

            final SpecialNumberTextView textView11 = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
            textView11.setLeftTextColor(Color.parseColor("#333333"));
            textView11.setCenterTextColor(Color.parseColor("#333333"));

            ((TextView) view.findViewById(R.id.item_tv_des)).setText(itemData.getMoneyTipText());

            switch (itemData.getType()) {
                case 2:
                    // canSelected decides between showing the reward and a disabled state. For
                    // type 2 the disabled state shows item_ll_bg2; for type 3 it hides item_ll_bg2
                    // and puts the money text in item_tv_condition.
                    if (itemData.getCanSelected()) {
                        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.item_ll_bg2);
                        ViewExtKt.gone(linearLayout2);
                        SpecialNumberTextView textView5 = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
                        ViewExtKt.visible(textView5);
                        TextView textView6 = (TextView) view.findViewById(R.id.item_tv_condition);
                        ViewExtKt.gone(textView6);
                    } else {
                        SpecialNumberTextView textView12 = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
                        ViewExtKt.gone(textView12);
                        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.item_ll_bg2);
                        ViewExtKt.visible(linearLayout2);
                        TextView textView7 = (TextView) view.findViewById(R.id.item_tv_condition);
                        ViewExtKt.gone(textView7);
                    }
                    ((RelativeLayout) view.findViewById(R.id.rl_content)).setBackgroundResource(R.drawable.ic_cash_out_adapter_1);
                    break;
                case 3:
                    if (itemData.getCanSelected()) {
                        SpecialNumberTextView textView8 = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
                        ViewExtKt.visible(textView8);
                        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.item_ll_bg2);
                        ViewExtKt.gone(linearLayout3);
                        TextView textView13 = (TextView) view.findViewById(R.id.item_tv_condition);
                        ViewExtKt.gone(textView13);
                    } else {
                        SpecialNumberTextView textView14 = (SpecialNumberTextView) view.findViewById(R.id.item_tv_reward);
                        ViewExtKt.gone(textView14);
                        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.item_ll_bg2);
                        ViewExtKt.gone(linearLayout3);
                        TextView textView15 = (TextView) view.findViewById(R.id.item_tv_condition);
                        ViewExtKt.visible(textView15);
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
     * Rebinds every row, so both the previous and the new selection redraw. Passing -1 clears the
     * highlight.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
