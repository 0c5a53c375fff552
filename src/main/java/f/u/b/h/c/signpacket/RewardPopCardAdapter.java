/*
 * Binds reward-popup card entries into list rows, one card per row, through the shared
 * footer-adapter base class. The constructor gives the item layout to the base class, and bindItem
 * fills one row's views from a single card's fields.
 */
package f.u.b.h.c.signpacket;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.RespSignRedPacketData;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RewardPopCardAdapter extends BaseFooterAdapter<RespSignRedPacketData.RewardPop.CardListBean> {
    public RewardPopCardAdapter(Context context, List<RespSignRedPacketData.RewardPop.CardListBean> list) {
        super(context, list, R.layout.item_reward_pop_card, false, 8, null);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "list");
    }

    /**
     * Fills a row from one card. Title, description and expiry time go into their text views as
     * they are, with no formatting, so a null field shows as empty text.
     */
    @Override
    public void bindItem(RespSignRedPacketData.RewardPop.CardListBean cardListBean, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(cardListBean, "itemData");
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        View view = viewHolder.itemView;
        ((TextView) view.findViewById(R.id.item_tv_title)).setText(cardListBean.getTitle());
        ((TextView) view.findViewById(R.id.item_tv_sub_title)).setText(cardListBean.getDesc());
        ((TextView) view.findViewById(R.id.item_tv_time)).setText(cardListBean.getUseExpireTime());
        // The money value goes into the centre slot of the custom number view, and the fixed
        // suffix 元 is placed to its right.
        SpecialNumberTextView specialNumberTextView = (SpecialNumberTextView) view.findViewById(R.id.item_tv_card_reward);
        specialNumberTextView.setCenterText(cardListBean.getMoney());
        Intrinsics.checkNotNullExpressionValue(specialNumberTextView, "");
        // 6, null: the last two arguments take their default values
        specialNumberTextView.setRightText("元", "", 0);
    }
}
