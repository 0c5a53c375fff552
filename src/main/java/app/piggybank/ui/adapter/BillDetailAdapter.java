/*
 * Binds one bill entry per row: its date, time, remarks, reward amount and reward info, plus a
 * remote icon loaded with Glide. Its last step shows or hides the row's divider. The amount is
 * drawn by a three-part SpecialNumberTextView, and getWentTo() picks its sign, its text and its
 * color. The remarks text takes that same color. The divider is hidden only for the last position
 * of the list passed to the constructor.
 */
package app.piggybank.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.PiggyBankDetailData;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class BillDetailAdapter extends BaseFooterAdapter<PiggyBankDetailData.BillDetail> {
    
    public final Context mContext;
    /**
     * Kept to find the last row in bindItem; it is the same list reference handed to the base
     * constructor.
     */
    public final List<PiggyBankDetailData.BillDetail> bills;

    public BillDetailAdapter(Context context, List<PiggyBankDetailData.BillDetail> list) {
        // mask 8: the fourth argument takes its default value
        super(context, list, R.layout.item_bill_detail_2, false, 8, null);

        this.mContext = context;
        this.bills = list;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindItem(PiggyBankDetailData.BillDetail billDetail, RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        ((TextView) view.findViewById(R.id.item_day_tv)).setText(billDetail.getDate());
        ((TextView) view.findViewById(R.id.item_time_tv)).setText(billDetail.getTime());
        Glide.with(this.mContext).load(billDetail.getIcon()).into((ImageFilterView) view.findViewById(R.id.item_icon_iv));
        ((TextView) view.findViewById(R.id.item_reward_to_tv)).setText(billDetail.getRemarks());
        // A value of 1 gives the add-string prefix and the first color. Every other value,
        // including 0 or any unexpected code, falls through to the "-" branch and the second
        // color.
        if (billDetail.getWentTo() == 1) {
            SpecialNumberTextView moneyText = (SpecialNumberTextView) view.findViewById(R.id.item_reward_money_tv);
            moneyText.setLeftText(this.mContext.getString(R.string.add), "", 0);
            // The center text is getRewardMoney() exactly as given, with no sign or formatting
            // added here; the sign lives only in the left part.
            moneyText.setCenterText(billDetail.getRewardMoney());
            moneyText.setRightText("元", "", 0);
            moneyText.setLeftTextColor(Color.parseColor("#ff3953"));
            moneyText.setCenterTextColor(Color.parseColor("#ff3953"));
            moneyText.setRightTextColor(Color.parseColor("#ff3953"));
            ((TextView) view.findViewById(R.id.item_reward_to_tv)).setTextColor(Color.parseColor("#ff3953"));
        } else {
            SpecialNumberTextView moneyText = (SpecialNumberTextView) view.findViewById(R.id.item_reward_money_tv);
            moneyText.setLeftText("-", "", 0);
            moneyText.setCenterText(billDetail.getRewardMoney());
            moneyText.setRightText("元", "", 0);
            moneyText.setLeftTextColor(Color.parseColor("#333333"));
            moneyText.setCenterTextColor(Color.parseColor("#333333"));
            moneyText.setRightTextColor(Color.parseColor("#333333"));
            ((TextView) view.findViewById(R.id.item_reward_to_tv)).setTextColor(Color.parseColor("#333333"));
        }
        ((TextView) view.findViewById(R.id.item_reward_desc_tv)).setText(billDetail.getRewardInfo());
        // Both branches set the divider state because rows are recycled: a holder last used for
        // the final row would otherwise keep its divider hidden when rebound to another position.
        // Example: with 5 bills, only position 4 hides it.
        if (viewHolder.getAdapterPosition() == this.bills.size() - 1) {
            View divider = view.findViewById(R.id.item_divide_line_view);
            ViewExtKt.invisible(divider);
            return;
        }
        View divider = view.findViewById(R.id.item_divide_line_view);
        ViewExtKt.visible(divider);
    }
}
