/*
 * Binds reward cards into list rows. It picks each card's picture from a pair of drawables per
 * card type and decides whether to show the current-card markers. Card types 1 to 5 each own two
 * images: status 1 takes the first of the pair and any other status takes the second. Only a
 * status-1 card flagged as current shows the marker image and the info group, and its tip is then
 * filled with the card's rule popup text, with part of it highlighted in orange. Rows are
 * recycled, so every handled branch sets both markers' visibility itself.
 */
package rewardcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.RewardCardMainResponseBean;
import com.xz.fksj.utils.StringExtKt;

import app.base.BaseFooterAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * The item type is RewardCardMainResponseBean.Card. The layout item_reward_card supplies iv_card,
 * iv_get_this, group_info and tv_tip1, which bindItem looks up again on every call.
 */
public final class RewardCardAdapter extends BaseFooterAdapter<RewardCardMainResponseBean.Card> {
    public RewardCardAdapter(Context context, List<RewardCardMainResponseBean.Card> mDatas) {
        // 8, null: the fourth argument takes its default value
        super(context, mDatas, R.layout.item_reward_card, false, 8, null);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mDatas, "mDatas");
    }

    /**
     * The result depends only on the card's type, its status and its current flag, plus its rule
     * when the tip is shown. Each view is found again through the holder's itemView on every bind
     * rather than being cached.
     */
    @Override
    public void bindItem(RewardCardMainResponseBean.Card card, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(card, "itemData");
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // The image numbers follow one pattern: type t uses 2t-1 for status 1 and 2t otherwise, so
        // type 4 gives _7 and _8. Card types outside 1 to 5 match no case, so the row is left
        // untouched and a recycled row keeps the picture and markers of its previous item.
        switch (card.getCardType()) {
            // Type 1 uses _1 for status 1 and _2 otherwise. For example, type 1 with status 0
            // shows _2 with both markers hidden, whatever isCurrent returns.
            case 1:
                // Status is compared only with 1, so 0, 2 or any other value all take the inactive
                // branch.
                if (card.getStatus() == 1) {
                    ((ImageView) viewHolder.itemView.findViewById(R.id.iv_card)).setImageResource(R.drawable.ic_reward_card_adapter_1);
                    // Being current only matters for an active card; an inactive card hides the
                    // markers even when it is current.
                    if (card.isCurrent()) {
                        ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_get_this);
                        Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_get_this");
                        ViewExtKt.visible(imageView);
                        Group group = (Group) viewHolder.itemView.findViewById(R.id.group_info);
                        Intrinsics.checkNotNullExpressionValue(group, "holder.itemView.group_info");
                        // The tip is built from the card's rule. getRule() is used with no null
                        // check, so a current status-1 card must carry a rule. Its popup text and
                        // the part to highlight go to StringExtKt.highLight with the colour
                        // #ff6a19.
                        ViewExtKt.visible(group);
                        ((TextView) viewHolder.itemView.findViewById(R.id.tv_tip1)).setText(
                                StringExtKt.highLight(
                                        card.getRule().getRulePopup(),
                                        card.getRule().getRulePopupHighLight(),
                                        Color.parseColor("#ff6a19"))
                        );
                    } else {
                        // A status-1 card that is not current still shows the active image but
                        // hides both markers; tv_tip1 is not rewritten in this branch.
                        ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_get_this);
                        Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_get_this");
                        ViewExtKt.gone(imageView);
                        Group group = (Group) viewHolder.itemView.findViewById(R.id.group_info);
                        Intrinsics.checkNotNullExpressionValue(group, "holder.itemView.group_info");
                        ViewExtKt.gone(group);
                    }
                } else {
                    ((ImageView) viewHolder.itemView.findViewById(R.id.iv_card)).setImageResource(R.drawable.ic_reward_card_adapter_2);
                    // An inactive type-1 card shows _2, hides both markers and leaves the tip text
                    // as it was.
                    ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_get_this);
                    Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_get_this");
                    ViewExtKt.gone(imageView);
                    Group group = (Group) viewHolder.itemView.findViewById(R.id.group_info);
                    Intrinsics.checkNotNullExpressionValue(group, "holder.itemView.group_info");
                    ViewExtKt.gone(group);
                }
                // Each case must end in break. Without it, type 1 would fall into type 2 and its
                // image would be overwritten with _3 or _4.
                break;
            // Type 2 follows the same shape with _3 for status 1 and _4 otherwise. For example,
            // type 2, status 1 and current shows _3, the marker image, the info group and the
            // highlighted tip.
            case 2:
                if (card.getStatus() == 1) {
                    ((ImageView) viewHolder.itemView.findViewById(R.id.iv_card)).setImageResource(R.drawable.ic_reward_card_adapter_3);
                    // Within type 2, only the current flag separates the markers-shown branch from
                    // the markers-hidden one.
                    if (card.isCurrent()) {
                        ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_get_this);
                        Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_get_this");
                        ViewExtKt.visible(imageView);
                        Group group = (Group) viewHolder.itemView.findViewById(R.id.group_info);
                        Intrinsics.checkNotNullExpressionValue(group, "holder.itemView.group_info");
                        ViewExtKt.visible(group);
                        ((TextView) viewHolder.itemView.findViewById(R.id.tv_tip1)).setText(
                                StringExtKt.highLight(
                                        card.getRule().getRulePopup(),
                                        card.getRule().getRulePopupHighLight(),
                                        Color.parseColor("#ff6a19"))
                        );
                    } else {
                        // Type 2, status 1, not current: the active picture with no markers.
                        ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_get_this);
                        Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_get_this");
                        ViewExtKt.gone(imageView);
                        Group group = (Group) viewHolder.itemView.findViewById(R.id.group_info);
                        Intrinsics.checkNotNullExpressionValue(group, "holder.itemView.group_info");
                        ViewExtKt.gone(group);
                    }
                } else {
                    ((ImageView) viewHolder.itemView.findViewById(R.id.iv_card)).setImageResource(R.drawable.ic_reward_card_adapter_4);
                    // Type 2 with any status other than 1: _4 with both markers gone.
                    ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_get_this);
                    Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_get_this");
                    ViewExtKt.gone(imageView);
                    Group group = (Group) viewHolder.itemView.findViewById(R.id.group_info);
                    Intrinsics.checkNotNullExpressionValue(group, "holder.itemView.group_info");
                    ViewExtKt.gone(group);
                }
                break;
            // Type 3 uses _5 for status 1 and _6 otherwise; for example, status 2 gives _6 with no
            // markers.
            case 3:
                if (card.getStatus() == 1) {
                    ((ImageView) viewHolder.itemView.findViewById(R.id.iv_card)).setImageResource(R.drawable.ic_reward_card_adapter_5);
                    if (card.isCurrent()) {
                        ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_get_this);
                        Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_get_this");
                        ViewExtKt.visible(imageView);
                        Group group = (Group) viewHolder.itemView.findViewById(R.id.group_info);
                        Intrinsics.checkNotNullExpressionValue(group, "holder.itemView.group_info");
                        // The highlight colour is parsed on every bind of a current active card.
                        // Color.parseColor accepts this #RRGGBB form and would throw on a
                        // malformed string.
                        ViewExtKt.visible(group);
                        ((TextView) viewHolder.itemView.findViewById(R.id.tv_tip1)).setText(
                                StringExtKt.highLight(
                                        card.getRule().getRulePopup(),
                                        card.getRule().getRulePopupHighLight(),
                                        Color.parseColor("#ff6a19"))
                        );
                    } else {
                        // A type-3 active card that is not current hides both markers and keeps
                        // the _5 picture.
                        ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_get_this);
                        Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_get_this");
                        ViewExtKt.gone(imageView);
                        Group group = (Group) viewHolder.itemView.findViewById(R.id.group_info);
                        Intrinsics.checkNotNullExpressionValue(group, "holder.itemView.group_info");
                        ViewExtKt.gone(group);
                    }
                } else {
                    ((ImageView) viewHolder.itemView.findViewById(R.id.iv_card)).setImageResource(R.drawable.ic_reward_card_adapter_6);
                    // An inactive type-3 card falls back to _6 with both markers hidden.
                    ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_get_this);
                    Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_get_this");
                    ViewExtKt.gone(imageView);
                    Group group = (Group) viewHolder.itemView.findViewById(R.id.group_info);
                    Intrinsics.checkNotNullExpressionValue(group, "holder.itemView.group_info");
                    ViewExtKt.gone(group);
                }
                break;
            // Type 4 uses _7 for status 1 and _8 otherwise; for example, status 1 and not current
            // shows _7 with both markers hidden.
            case 4:
                if (card.getStatus() == 1) {
                    ((ImageView) viewHolder.itemView.findViewById(R.id.iv_card)).setImageResource(R.drawable.ic_reward_card_adapter_7);
                    if (card.isCurrent()) {
                        ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_get_this);
                        Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_get_this");
                        // A current active type-4 card reveals the marker image and the info group
                        // before its tip is filled.
                        ViewExtKt.visible(imageView);
                        Group group = (Group) viewHolder.itemView.findViewById(R.id.group_info);
                        Intrinsics.checkNotNullExpressionValue(group, "holder.itemView.group_info");
                        ViewExtKt.visible(group);
                        ((TextView) viewHolder.itemView.findViewById(R.id.tv_tip1)).setText(
                                StringExtKt.highLight(
                                        card.getRule().getRulePopup(),
                                        card.getRule().getRulePopupHighLight(),
                                        Color.parseColor("#ff6a19"))
                        );
                    } else {
                        ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_get_this);
                        Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_get_this");
                        ViewExtKt.gone(imageView);
                        Group group = (Group) viewHolder.itemView.findViewById(R.id.group_info);
                        Intrinsics.checkNotNullExpressionValue(group, "holder.itemView.group_info");
                        ViewExtKt.gone(group);
                    }
                } else {
                    ((ImageView) viewHolder.itemView.findViewById(R.id.iv_card)).setImageResource(R.drawable.ic_reward_card_adapter_8);
                    // An inactive type-4 card shows _8, and its markers are hidden so that a
                    // recycled current row does not leave them showing.
                    ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_get_this);
                    Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_get_this");
                    ViewExtKt.gone(imageView);
                    Group group = (Group) viewHolder.itemView.findViewById(R.id.group_info);
                    Intrinsics.checkNotNullExpressionValue(group, "holder.itemView.group_info");
                    ViewExtKt.gone(group);
                }
                break;
            // Type 5 is the highest handled type and uses _9 for status 1 and _10 otherwise,
            // matching 2×5-1 and 2×5.
            case 5:
                if (card.getStatus() == 1) {
                    ((ImageView) viewHolder.itemView.findViewById(R.id.iv_card)).setImageResource(R.drawable.ic_reward_card_adapter_9);
                    if (card.isCurrent()) {
                        ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_get_this);
                        Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_get_this");
                        // A current active type-5 card shows the markers and fills the tip from
                        // its rule, in the same way as the other types.
                        ViewExtKt.visible(imageView);
                        Group group = (Group) viewHolder.itemView.findViewById(R.id.group_info);
                        Intrinsics.checkNotNullExpressionValue(group, "holder.itemView.group_info");
                        ViewExtKt.visible(group);
                        ((TextView) viewHolder.itemView.findViewById(R.id.tv_tip1)).setText(
                                StringExtKt.highLight(
                                        card.getRule().getRulePopup(),
                                        card.getRule().getRulePopupHighLight(),
                                        Color.parseColor("#ff6a19")));
                    } else {
                        ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_get_this);
                        Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_get_this");
                        ViewExtKt.gone(imageView);
                        Group group = (Group) viewHolder.itemView.findViewById(R.id.group_info);
                        Intrinsics.checkNotNullExpressionValue(group, "holder.itemView.group_info");
                        ViewExtKt.gone(group);
                    }
                } else {
                    ((ImageView) viewHolder.itemView.findViewById(R.id.iv_card)).setImageResource(R.drawable.ic_reward_card_adapter_10);
                    // An inactive type-5 card shows _10 with both markers hidden.
                    ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.iv_get_this);
                    Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_get_this");
                    ViewExtKt.gone(imageView);
                    Group group = (Group) viewHolder.itemView.findViewById(R.id.group_info);
                    Intrinsics.checkNotNullExpressionValue(group, "holder.itemView.group_info");
                    ViewExtKt.gone(group);
                }
                // Nothing runs after the switch, so no view is reset for a type that no case
                // handles.
                break;
        }
    }
}
