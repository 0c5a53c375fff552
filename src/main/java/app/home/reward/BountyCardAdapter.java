/*
 * Binds reward-card items in a list. For each card it sets which decorations and the receive
 * button show, loads one of two images for its position, and attaches a throttled click handler.
 * The adapter-wide state field is read on every bind, so state 2 hides the decorations of every
 * card whatever its own data says. For any other state, each card's isCurrent and status decide. A
 * click either opens the card screen or posts an event on LiveEventBus for other screens to
 * handle, so this adapter shows no dialog itself.
 */
package app.home.reward;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.HomeDetailResponseBean;
import com.xz.fksj.ui.activity.collectcard.CardMainActivity;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.utils.business.LoginUtils;

import app.base.BaseFooterAdapter;

import java.util.List;

/**
 * 奖励金卡适配器
 */
public final class BountyCardAdapter extends BaseFooterAdapter<HomeDetailResponseBean.HomeModel.BountyCardBean> {
    /**
     * Kept so the click handler can start the card activity; it is the same context passed to the
     * superclass.
     */
    public final Context context;
    /**
     * Mode read by bindItem: 2 gives every card its plain look, and any other value, including the
     * default 0, lets each card's own data decide.
     */
    public int state;

    public BountyCardAdapter(Context context,
                             List<HomeDetailResponseBean.HomeModel.BountyCardBean> list) {
        super(context, list, R.layout.item_bounty_card);
        this.context = context;
    }

    /**
     * Only stores the value; rows already on screen keep their look until they are bound again.
     */
    public final void setState(int state) {
        this.state = state;
    }

    @Override
    public void bindItem(final HomeDetailResponseBean.HomeModel.BountyCardBean data, final RecyclerView.ViewHolder holder) {
        final View itemView = holder.itemView;
        // Both branches set every toggled view explicitly because item views are recycled and may
        // still carry the visibility of an earlier card.
        if (state == 2) {
            ViewExtKt.gone(ImageView.class.cast(itemView.findViewById(R.id.iv_item_home_bounty_down)));
            ViewExtKt.invisible(itemView.findViewById(R.id.item_shadow_bg));
            ViewExtKt.gone(itemView.findViewById(R.id.view_bottom));
            ViewExtKt.gone(TextView.class.cast(itemView.findViewById(R.id.item_bounty_card_receive_btn)));
        } else {
            if (data.isCurrent()) {
                ViewExtKt.visible(itemView.findViewById(R.id.item_shadow_bg));
                ViewExtKt.visible(ImageView.class.cast(itemView.findViewById(R.id.iv_item_home_bounty_down)));
                ViewExtKt.visible(itemView.findViewById(R.id.view_bottom));
                // The current card shows the receive button unless its status is 2.
                if (data.getStatus() == 2) {
                    ViewExtKt.gone(TextView.class.cast(itemView.findViewById(R.id.item_bounty_card_receive_btn)));
                } else {
                    ViewExtKt.visible(TextView.class.cast(itemView.findViewById(R.id.item_bounty_card_receive_btn)));
                }
            } else {
                ViewExtKt.gone(ImageView.class.cast(itemView.findViewById(R.id.iv_item_home_bounty_down)));
                ViewExtKt.invisible(itemView.findViewById(R.id.item_shadow_bg));
                ViewExtKt.gone(itemView.findViewById(R.id.view_bottom));
                ViewExtKt.gone(TextView.class.cast(itemView.findViewById(R.id.item_bounty_card_receive_btn)));
            }
        }
        // 每个位置一对卡片图：status == 1 时用前一张，否则用后一张
        switch (holder.getAdapterPosition()) {
            case 0: {
                Context context = itemView.getContext();
                loadCardImage(context, ImageView.class.cast(itemView.findViewById(R.id.iv_card)), data.getStatus(), R.drawable.ic_reward_card_adapter_1, R.drawable.ic_reward_card_adapter_2);
                break;
            }
            case 1: {
                Context context = itemView.getContext();
                loadCardImage(context, ImageView.class.cast(itemView.findViewById(R.id.iv_card)), data.getStatus(), R.drawable.ic_reward_card_adapter_3, R.drawable.ic_reward_card_adapter_4);
                break;
            }
            case 2: {
                Context context = itemView.getContext();
                loadCardImage(context, ImageView.class.cast(itemView.findViewById(R.id.iv_card)), data.getStatus(), R.drawable.ic_reward_card_adapter_5, R.drawable.ic_reward_card_adapter_6);
                break;
            }
            case 3: {
                Context context = itemView.getContext();
                loadCardImage(context, ImageView.class.cast(itemView.findViewById(R.id.iv_card)), data.getStatus(), R.drawable.ic_reward_card_adapter_7, R.drawable.ic_reward_card_adapter_8);
                break;
            }
            case 4: {
                Context context = itemView.getContext();
                loadCardImage(context, ImageView.class.cast(itemView.findViewById(R.id.iv_card)), data.getStatus(), R.drawable.ic_reward_card_adapter_9, R.drawable.ic_reward_card_adapter_10);
                break;
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The last handled click time is stored on the view itself. Example: after a click
                // handled at 1000 ms, a click at 1500 ms (500 ≤ 800) is dropped and does not move
                // the stamp, while one at 1900 ms (900 > 800) runs. Checkable views skip this
                // check.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(holder.itemView) > 800L || (holder.itemView instanceof Checkable)) {
                    OnSingleClickListenerKt.setLastClickTime(holder.itemView, currentTimeMillis);
                    // A card that is not current opens the card screen only for a logged-in user;
                    // otherwise the click does nothing.
                    if (!data.isCurrent()) {
                        if (LoginUtils.INSTANCE.isLogin()) {
                            CardMainActivity.Companion.start(contextOf(BountyCardAdapter.this));
                        }
                    } else if (data.getCardId() == 4) {
                        LiveEventBus.get("mainActivityTabSelect").post(2);
                    } else {
                        LiveEventBus.get("showTaskDispatchDialog").post("");
                    }
                }
            }
        });
    }

    /**
     * Status 1 picks normalResId. Any other value, including 0, picks grayResId.
     */
    public final void loadCardImage(Context context, ImageView target, int status, int normalResId, int grayResId) {
        if (status == 1) {
            GlideUtilsKt.loadUrl(target, context, normalResId);
        } else {
            GlideUtilsKt.loadUrl(target, context, grayResId);
        }
    }

    /**
     * Static accessor the anonymous click listener uses to reach this adapter's context.
     */
    public static final Context contextOf(BountyCardAdapter bountyCardAdapter) {
        return bountyCardAdapter.context;
    }
}
