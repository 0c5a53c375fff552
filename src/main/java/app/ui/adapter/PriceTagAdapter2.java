/*
 * Shows a task's price tags as chips of amount plus label, with an add icon joining each chip to
 * the next.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.CpaTaskDetailBean;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class PriceTagAdapter2 extends BaseFooterAdapter<CpaTaskDetailBean.PriceTagBean> {
    /**
     * Held for the size check that hides the add icon on the last row.
     */
    public final List<CpaTaskDetailBean.PriceTagBean> priceTags;

    public PriceTagAdapter2(Context mContext, List<CpaTaskDetailBean.PriceTagBean> priceTags) {
        super(mContext, priceTags, R.layout.item_price_tag_adapter2);
        this.priceTags = priceTags;
    }

    @Override
    public void bindItem(CpaTaskDetailBean.PriceTagBean itemData, RecyclerView.ViewHolder holder) {
        SpecialNumberTextView moneyView = (SpecialNumberTextView) holder.itemView.findViewById(R.id.item_reward_money_tv);
        // The price goes in the middle slot and the 元 unit on the right.
        moneyView.setCenterText(itemData.getPrice());
        moneyView.setRightText("元");
        ((TextView) holder.itemView.findViewById(R.id.item_reward_type_tv)).setText(itemData.getTag());
        ImageView addView = (ImageView) holder.itemView.findViewById(R.id.item_reward_add_iv);
        // The icon shows unless this row is last. With two tags, position 0 shows it and position
        // 1 hides it.
        ViewExtKt.visibleOrGone(addView, holder.getAdapterPosition() != priceTags.size() - 1);
    }
}
