/*
 * Binds reward cards from a list of Card objects into the get_reward_card_viewpager2_item_layout
 * rows. Each bind picks the card artwork from the row's adapter position and whether status is 1.
 * It then switches the row by status: 0 shows the get-way text and a clickable go-to link, 1 hides
 * all four extra views, and 2 shows the obtained badge with the finishRule text. Clicks on the
 * go-to link pass the card and its current position to the listener set through setListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFooterAdapter;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.GetRewardCardSuccessData;
import com.xz.fksj.utils.StringExtKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RewardCardAdapter extends RecyclerView.Adapter<RewardCardAdapter.RewardCardViewHolder> {
    public final Context context;
    /**
     * Held by reference, and read by getItemCount and every bind.
     */
    public final List<GetRewardCardSuccessData.Card> cards;

    public RewardCardAdapter(Context mContext, List<GetRewardCardSuccessData.Card> mList) {
        super();
        this.context = mContext;
        this.cards = mList;
    }

    /* 定义RecyclerView选项单击事件的回调接口 */
    public BaseFooterAdapter.ItemClickListener<GetRewardCardSuccessData.Card> listener;

    /**
     * Replaces any earlier listener. The click handler reads this field only when a click happens,
     * so setting it after binding still takes effect.
     */
    public final void setListener(BaseFooterAdapter.ItemClickListener<GetRewardCardSuccessData.Card> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RewardCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RewardCardViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.get_reward_card_viewpager2_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RewardCardViewHolder holder, int position) {
        GetRewardCardSuccessData.Card card = cards.get(position);
        ImageView rewardCardIv = holder.itemView.findViewById(R.id.iv_reward_card);
        int rId;
        // Artwork depends on the row's position, not on the card. Each of positions 0 to 4 has a
        // drawable pair, and status 1 takes the first drawable of the pair: position 2 with status
        // 1 gives adapter_5, and any other status gives adapter_6.
        switch (holder.getAdapterPosition()) {
            case 0: {
                rId = card.getStatus() == 1 ? R.drawable.ic_reward_card_adapter_1 : R.drawable.ic_reward_card_adapter_2;
            }
            break;
            case 1: {
                rId = card.getStatus() == 1 ? R.drawable.ic_reward_card_adapter_3 : R.drawable.ic_reward_card_adapter_4;
            }
            break;
            case 2: {
                rId = card.getStatus() == 1 ? R.drawable.ic_reward_card_adapter_5 : R.drawable.ic_reward_card_adapter_6;
            }
            break;
            case 3: {
                rId = card.getStatus() == 1 ? R.drawable.ic_reward_card_adapter_7 : R.drawable.ic_reward_card_adapter_8;
            }
            break;
            case 4: {
                rId = card.getStatus() == 1 ? R.drawable.ic_reward_card_adapter_9 : R.drawable.ic_reward_card_adapter_10;
            }
            break;
            // Positions 5 and above, and -1 when the holder has no position, reuse the position-0
            // pair, so the sixth card looks like the first.
            default:
                rId = card.getStatus() == 1 ? R.drawable.ic_reward_card_adapter_1 : R.drawable.ic_reward_card_adapter_2;
                break;
        }
        rewardCardIv.setImageResource(rId);
        // Statuses other than 0, 1 and 2 have no case, so the four extra views and their texts
        // stay as the recycled holder last had them.
        switch (card.getStatus()) {
            // For status 0 the obtained views are hidden and the go-to link and get-way text are
            // shown. The get-way text is strategy with strategyHighLight passed to
            // highLightAndChangeSize, together with color #FF4642 and 8.
            case 0: {
                ViewExtKt.gone(holder.itemView.findViewById(R.id.iv_has_get));
                ViewExtKt.gone(holder.itemView.findViewById(R.id.tv_bottom_has_get));
                View gotoRewardCard = holder.itemView.findViewById(R.id.ll_goto_reward_card);
                Intrinsics.checkNotNullExpressionValue(gotoRewardCard, "holder.itemView.ll_goto_reward_card");
                ViewExtKt.visible(gotoRewardCard);
                View bottomGetWay = holder.itemView.findViewById(R.id.tv_bottom_get_way);
                Intrinsics.checkNotNullExpressionValue(bottomGetWay, "holder.itemView.tv_bottom_get_way");
                ViewExtKt.visible(bottomGetWay);
                // The same view looked up again, cast to LinearLayout so the click handler can be
                // attached.
                LinearLayout gotoRewardCardLayout = holder.itemView.findViewById(R.id.ll_goto_reward_card);
                // ignore clicks repeated within 800 ms
                gotoRewardCardLayout.setOnClickListener(v -> {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Checkable views bypass the check. Otherwise the last-click time stored on
                    // this view drops clicks within 800 ms, so clicks at 2000 ms and 2700 ms
                    // deliver only the first.
                    if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(gotoRewardCardLayout) > 800L
                            || gotoRewardCardLayout instanceof Checkable) {
                        OnSingleClickListenerKt.setLastClickTime(gotoRewardCardLayout, currentTimeMillis);
                        // Reads the listener and the adapter position when the click happens, not
                        // at bind time. If no listener is set, the click is ignored.
                        BaseFooterAdapter.ItemClickListener<GetRewardCardSuccessData.Card> clickListener = getListener(RewardCardAdapter.this);
                        if (clickListener != null)
                            clickListener.onItemClick(card, holder.getAdapterPosition());
                    }
                });
                ((TextView) holder.itemView.findViewById(R.id.tv_bottom_get_way))
                        .setText(StringExtKt.highLightAndChangeSize(
                                card.getStrategy(), card.getStrategyHighLight(), Color.parseColor("#FF4642"), 8
                        ));
            }
            break;
            // Status 1 hides the obtained views, the go-to link and the get-way text, leaving only
            // the artwork.
            case 1: {
                ViewExtKt.gone(holder.itemView.findViewById(R.id.iv_has_get));
                ViewExtKt.gone(holder.itemView.findViewById(R.id.tv_bottom_has_get));
                View gotoRewardCard = holder.itemView.findViewById(R.id.ll_goto_reward_card);
                Intrinsics.checkNotNullExpressionValue(gotoRewardCard, "holder.itemView.ll_goto_reward_card");
                ViewExtKt.gone(gotoRewardCard);
                View bottomGetWay = holder.itemView.findViewById(R.id.tv_bottom_get_way);
                Intrinsics.checkNotNullExpressionValue(bottomGetWay, "holder.itemView.tv_bottom_get_way");
                ViewExtKt.gone(bottomGetWay);
            }
            break;
            // Status 2 shows the obtained badge and bottom text and hides the go-to link and
            // get-way text.
            case 2: {
                View hasGet = holder.itemView.findViewById(R.id.iv_has_get);
                Intrinsics.checkNotNullExpressionValue(hasGet, "holder.itemView.iv_has_get");
                ViewExtKt.visible(hasGet);
                View bottomHasGet = holder.itemView.findViewById(R.id.tv_bottom_has_get);
                Intrinsics.checkNotNullExpressionValue(bottomHasGet, "holder.itemView.tv_bottom_has_get");
                ViewExtKt.visible(bottomHasGet);
                View gotoRewardCard = holder.itemView.findViewById(R.id.ll_goto_reward_card);
                Intrinsics.checkNotNullExpressionValue(gotoRewardCard, "holder.itemView.ll_goto_reward_card");
                ViewExtKt.gone(gotoRewardCard);
                View bottomGetWay = holder.itemView.findViewById(R.id.tv_bottom_get_way);
                Intrinsics.checkNotNullExpressionValue(bottomGetWay, "holder.itemView.tv_bottom_get_way");
                // The obtained text is filled from the card's finishRule only in this state.
                ViewExtKt.gone(bottomGetWay);
                ((TextView) holder.itemView.findViewById(R.id.tv_bottom_has_get)).setText(card.getFinishRule());
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Holds no view references, so every bind looks up its views again.
     */
    public static final class RewardCardViewHolder extends RecyclerView.ViewHolder {

        public RewardCardViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Static accessor that the go-to click handler uses to read the current listener.
     */
    public static final BaseFooterAdapter.ItemClickListener<GetRewardCardSuccessData.Card> getListener(RewardCardAdapter adapter) {
        return adapter.listener;
    }
}
