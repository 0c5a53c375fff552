/*
 * Binds one bill-history row for each BillDetailList entry into the item_bill_detail layout that
 * is handed to the base footer adapter. Each bind fills in the date, time, icon, description and
 * reward target. It also shows an amount built from a prefix string, the reward value and a 元
 * suffix, then shows or hides optional views based on the entry. The constructor's list is kept so
 * the last data row can be found, and rows with a jump title get a link that opens the piggy-bank
 * detail screen.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFooterAdapter;

import com.bumptech.glide.Glide;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.BillDetailResponseBean;
import com.xz.fksj.ui.activity.piggyBank.PiggyBankDetailActivity;
import com.xz.fksj.widget.SpecialNumberTextView;

import java.util.List;
import java.util.Objects;

public final class BillDetailAdapter extends BaseFooterAdapter<BillDetailResponseBean.BillDetailList> {

    private final Context mContext;

    /**
     * Same list the base adapter receives; only its size is read, to find the last data row.
     */
    private final List<BillDetailResponseBean.BillDetailList> billList;

    public BillDetailAdapter(Context context, List<BillDetailResponseBean.BillDetailList> list) {
        super(context, list, R.layout.item_bill_detail);
        this.mContext = context;
        this.billList = list;
    }

    @Override
    public void bindItem(BillDetailResponseBean.BillDetailList billDetailList, RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView.findViewById(R.id.item_day_tv)).setText(billDetailList.getDate());
        ((TextView) holder.itemView.findViewById(R.id.item_time_tv)).setText(billDetailList.getTime());
        Glide.with(mContext).load(billDetailList.getIcon()).into((ImageFilterView) holder.itemView.findViewById(R.id.item_icon_iv));

        // Only an exactly empty reward-info string hides the extra line, and gone frees its space.
        // The else branch has to show it again because a recycled row may have been hidden by an
        // earlier bind.
        if (Objects.equals("", billDetailList.getRewardInfo())) {
            ViewExtKt.gone(holder.itemView.findViewById(R.id.item_reward_money_extra_tv));
        } else {
            ViewExtKt.visible(holder.itemView.findViewById(R.id.item_reward_money_extra_tv));
            ((TextView) holder.itemView.findViewById(R.id.item_reward_money_extra_tv)).setText(billDetailList.getRewardInfo());
        }


        ((TextView) holder.itemView.findViewById(R.id.item_reward_desc_tv)).setText(billDetailList.getDesc());
        SpecialNumberTextView moneyView = (SpecialNumberTextView) holder.itemView.findViewById(R.id.item_reward_money_tv);
        moneyView.setLeftText(mContext.getString(R.string.add));
        moneyView.setCenterText(billDetailList.getRewardMoney());
        moneyView.setRightText("元");

        // Example: with 4 entries, position 3 gets an invisible divider, which still keeps its
        // height, while positions 0 to 2 show it.
        if (holder.getAdapterPosition() == this.billList.size() - 1) {
            ViewExtKt.invisible(holder.itemView.findViewById(R.id.item_divide_line_view));
        } else {
            ViewExtKt.visible(holder.itemView.findViewById(R.id.item_divide_line_view));
        }

        ((TextView) holder.itemView.findViewById(R.id.item_reward_to_tv)).setText(billDetailList.getRewardTo());
        // A blank jump title removes the detail link. The click listener is attached only in the
        // other branch, and a gone view takes no taps.
        if (Objects.equals(billDetailList.getJumpInfo().getTitle(), "")) {
            ViewExtKt.gone(holder.itemView.findViewById(R.id.item_go_to_detail_tv));
        } else {
            ViewExtKt.visible(holder.itemView.findViewById(R.id.item_go_to_detail_tv));
            ((TextView) holder.itemView.findViewById(R.id.item_go_to_detail_tv)).setText(billDetailList.getJumpInfo().getTitle());

            TextView goToDetailTv = holder.itemView.findViewById(R.id.item_go_to_detail_tv);
            // 800ms 内的重复点击被忽略
            goToDetailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: with a last stamp of 1000 ms, a tap at 1500 gives 500, which is not
                    // over 800, so nothing happens. A tap at 1900 gives 900, so the stamp becomes
                    // 1900 and the screen opens. A Checkable view skips the time check.
                    if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(goToDetailTv) > 800L || goToDetailTv instanceof Checkable) {
                        OnSingleClickListenerKt.setLastClickTime(goToDetailTv, currentTimeMillis);
                        PiggyBankDetailActivity.Companion.launch(mContext);
                    }
                }
            });
        }
    }
}
