/*
 * Binds reward greeting entries into rows that show an avatar and a message. The avatar image is
 * loaded from the entry's URL through the app's Glide helper, using the context the adapter keeps.
 */
package rewardcard.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.RewardCardMainResponseBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.widget.CircleImageView;

import app.base.BaseFooterAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RewardHiAdapter extends BaseFooterAdapter<RewardCardMainResponseBean.RewardHi> {
    /**
     * Kept so that bindItem can pass it to the image loader for each avatar.
     */
    public final Context context;

    public RewardHiAdapter(Context context, List<RewardCardMainResponseBean.RewardHi> mDatas) {
        // Unlike the other adapters, this one passes true as the fourth base-class argument,
        // through the four-argument constructor.
        super(context, mDatas, R.layout.item_reward_hi, true);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mDatas, "mDatas");
        this.context = context;
    }

    @Override
    public void bindItem(RewardCardMainResponseBean.RewardHi rewardHi, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(rewardHi, "itemData");
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        CircleImageView iconView = (CircleImageView) viewHolder.itemView.findViewById(R.id.item_icon);
        Intrinsics.checkNotNullExpressionValue(iconView, "holder.itemView.item_icon");
        // The avatar is fetched by URL into the circular image view on each bind, and the message
        // goes straight into the title text.
        GlideUtilsKt.loadUrl(iconView, this.context, rewardHi.getAvatar());
        ((TextView) viewHolder.itemView.findViewById(R.id.item_title)).setText(rewardHi.getMessage());
    }
}
