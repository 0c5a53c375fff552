/*
 * Binds price-tag entries into item_price_tag rows: the price with a 元 suffix, its tag text, and a
 * plus icon that links each row to the next.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFooterAdapter;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.CpaTaskDetailBean;
import com.xz.fksj.widget.SpecialNumberTextView;

import java.util.List;

public final class PriceTagAdapter extends BaseFooterAdapter<CpaTaskDetailBean.PriceTagBean> {

    /**
     * Same list the base adapter holds; only its size is read.
     */
    private final List<CpaTaskDetailBean.PriceTagBean> priceTags;

    public PriceTagAdapter(Context context, List<CpaTaskDetailBean.PriceTagBean> list) {
        super(context, list, R.layout.item_price_tag);
        this.priceTags = list;
    }

    @Override
    public void bindItem(CpaTaskDetailBean.PriceTagBean priceTagBean, RecyclerView.ViewHolder holder) {
        SpecialNumberTextView moneyView = (SpecialNumberTextView) holder.itemView.findViewById(R.id.item_reward_money_tv);
        moneyView.setCenterText(priceTagBean.getPrice());
        moneyView.setRightText("元");

        ((TextView) holder.itemView.findViewById(R.id.item_reward_type_tv)).setText(priceTagBean.getTag());
        // Example: with three tags, positions 0 and 1 show the plus and position 2 removes it with
        // gone.
        ImageView addIcon = holder.itemView.findViewById(R.id.item_reward_add_iv);
        // 最后一项不显示加号
        ViewExtKt.visibleOrGone(addIcon, holder.getAdapterPosition() != this.priceTags.size() - 1);
    }
}
