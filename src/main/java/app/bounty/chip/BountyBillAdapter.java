/*
 * Binds each red-packet bill entry to a row on top of BaseFooterAdapter, which receives the
 * item_bounty_bill layout and the list. This class only supplies the per-item binding, through
 * bindItem.
 */
package app.bounty.chip;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.CrazyBountyDetailBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.utils.TextStyleExtKt;

import app.base.BaseFooterAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 功能描述：账单列表适配器
 */
public final class BountyBillAdapter extends
        BaseFooterAdapter<CrazyBountyDetailBean.RedPacketBill> {

    public BountyBillAdapter(Context mContext, List<CrazyBountyDetailBean.RedPacketBill> mDatas) {
        super(mContext, mDatas, R.layout.item_bounty_bill, true);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mDatas, "mDatas");
        this.context = mContext;
    }

    /**
     * Assigned only after the super call returns. bindItem passes it to the image loader.
     */
    public final Context context;

    /**
     * Every view is looked up with findViewById on each bind rather than cached in a holder, so
     * nothing depends on the base class's holder type. The icon is loaded as a circle from the
     * avatar URL and the amount goes through the number text style. Title, nickname, time and
     * reward-type text are set as plain text.
     */
    @Override
    public void bindItem(CrazyBountyDetailBean.RedPacketBill itemData,
            RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(itemData, "itemData");
        Intrinsics.checkNotNullParameter(holder, "holder");

        ImageView icon = holder.itemView.findViewById(R.id.item_icon);
        Intrinsics.checkNotNullExpressionValue(icon, "holder.itemView.item_icon");
        GlideUtilsKt.loadCircleUrl(icon, this.context, itemData.getAvatar());

        TextView price = holder.itemView.findViewById(R.id.item_price);
        Intrinsics.checkNotNullExpressionValue(price, "holder.itemView.item_price");
        TextStyleExtKt.loadNumberStyle(price, itemData.getMoney());

        TextView desc = holder.itemView.findViewById(R.id.item_desc);
        desc.setText(itemData.getTitle());

        TextView name = holder.itemView.findViewById(R.id.item_name);
        name.setText(itemData.getNickName());

        TextView time = holder.itemView.findViewById(R.id.item_time);
        time.setText(itemData.getTime());

        TextView rewardMethod = holder.itemView.findViewById(
                R.id.item_reward_method);
        rewardMethod.setText(itemData.getRewardTypeDesc());
    }
}
