/*
 * Lists reward records. Each row loads the record's icon through GlideUtilsKt.loadUrl, shows its
 * date, time and title, and writes the amount as "+" before the highlighted money text followed by
 * a fixed cash red-packet suffix. The bottom divider is hidden on the last row. The adapter keeps
 * its own references to the list, for the last-row test, and to the context, for image loading.
 */
package app.newuser.reward;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.RewardDetailBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RewardDetailAdapter extends BaseFooterAdapter<RewardDetailBean.ListBean> {

    /**
     * The list passed to the constructor, kept here so bindItem can tell which row is last.
     */
    public final List<RewardDetailBean.ListBean> list;
    public final Context context;

    public RewardDetailAdapter(Context mContext, List<RewardDetailBean.ListBean> mList) {
        super(mContext, mList, R.layout.item_reward_detail, false, 8, null);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mList, "mList");
        this.context = mContext;
        this.list = mList;
    }

    @Override
    public void bindItem(RewardDetailBean.ListBean itemData, RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(itemData, "itemData");
        Intrinsics.checkNotNullParameter(holder, "holder");
        View itemView = holder.itemView;
        GlideUtilsKt.loadUrl(itemView.findViewById(R.id.item_iv_icon), context, itemData.getIconUrl());
        ((TextView) itemView.findViewById(R.id.item_tv_date)).setText(itemData.getDate());
        ((TextView) itemView.findViewById(R.id.item_tv_time)).setText(itemData.getTime());
        SpecialNumberTextView item_tv_reward = itemView.findViewById(R.id.item_tv_reward);
        Intrinsics.checkNotNullExpressionValue(item_tv_reward, "");
        // The reward text is built from three parts, so a record whose highlighted money text is
        // "1.5" reads "+1.5元现金红包".
        item_tv_reward.setLeftText("+", "", 0);
        item_tv_reward.setCenterText(itemData.getMoneyTextHeightLight());
        item_tv_reward.setRightText("元现金红包", "", 0);
        ((TextView) itemView.findViewById(R.id.item_tv_des)).setText(itemData.getTitle());
        View item_line = itemView.findViewById(R.id.item_line);
        Intrinsics.checkNotNullExpressionValue(item_line, "item_line");
        // The divider shows on every row but the last: with 4 items, rows 0 to 2 show it and row 3
        // hides it. The test uses the holder's adapter position against this class's own list.
        ViewExtKt.visibleOrGone(item_line, holder.getAdapterPosition() != list.size() - 1);
    }
}
