/*
 * Binds sign-in packet steps into list rows, and each step's integer status decides how its row
 * looks. Statuses 0, 1 and 2 each pick their own bag image. Status 2 also reveals the reward group
 * and a fixed claimed label, and status 1 replaces the static bag with a shaking animated one.
 * Rows are recycled, so each bind sets every visibility in both directions and nothing carries
 * over from the previous item.
 */
package f.u.b.h.c.signpacket;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.RespLivelySignDetailBean;

import app.base.BaseFooterAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SignPacketAdapter extends BaseFooterAdapter<RespLivelySignDetailBean.Packet> {
    /**
     * Kept from the constructor and returned by getContext; bindItem itself reads the context from
     * the row view.
     */
    public final Context context;

    public SignPacketAdapter(Context context, List<RespLivelySignDetailBean.Packet> list) {
        super(context, list, R.layout.item_sign_packet, false, 8, null);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "list");
        this.context = context;
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public void bindItem(RespLivelySignDetailBean.Packet packet, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(packet, "itemData");
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        View view = viewHolder.itemView;
        Group group = (Group) view.findViewById(R.id.item_new_sign_reward_group);
        Intrinsics.checkNotNullExpressionValue(group, "item_new_sign_reward_group");
        // The reward group shows only for status 2, but the reward amount below is written for
        // every status, whether or not it is visible.
        ViewExtKt.visibleOrGone(group, packet.getStatus() == 2);
        ((TextView) view.findViewById(R.id.item_new_sign_reward)).setText(packet.getLastRewardMoney());
        // Status 2 replaces the subtitle with a fixed claimed label; any other status shows the
        // packet's own subtitle.
        if (packet.getStatus() == 2) {
            ((TextView) view.findViewById(R.id.item_new_sign_desc)).setText("已领取");
        } else {
            ((TextView) view.findViewById(R.id.item_new_sign_desc)).setText(packet.getSubTitle());
        }
        // The point marker is activated for any status above 0: status 0 leaves it inactive, while
        // 1 and 2 activate it.
        view.findViewById(R.id.item_sign_view_point).setActivated(packet.getStatus() > 0);
        // The drawable numbers do not follow the status: 0 uses _1, 1 uses _3 and 2 uses _2. Any
        // other value leaves whatever image the recycled row already had.
        switch (packet.getStatus()) {
            case 0:
                ((ImageView) view.findViewById(R.id.item_new_sign_bag)).setImageResource(R.drawable.ic_sign_packet_adapter_1);
                break;
            case 1:
                ((ImageView) view.findViewById(R.id.item_new_sign_bag)).setImageResource(R.drawable.ic_sign_packet_adapter_3);
                break;
            case 2:
                ((ImageView) view.findViewById(R.id.item_new_sign_bag)).setImageResource(R.drawable.ic_sign_packet_adapter_2);
                break;
        }
        // Status 1 shows the animated bag with the shake animation and hides the static bag. It
        // then returns early so the reset below cannot undo this.
        if (packet.getStatus() == 1) {
            ImageView animationView = (ImageView) view.findViewById(R.id.item_new_sign_bag_animation);
            Intrinsics.checkNotNullExpressionValue(animationView, "item_new_sign_bag_animation");
            ViewExtKt.visible(animationView);
            ImageView bagView = (ImageView) view.findViewById(R.id.item_new_sign_bag);
            Intrinsics.checkNotNullExpressionValue(bagView, "item_new_sign_bag");
            ViewExtKt.gone(bagView);
            ((ImageView) view.findViewById(R.id.item_new_sign_bag_animation)).setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_sign_bag_shake));
            return;
        }
        // Every status other than 1 brings back the static bag and hides the animated view,
        // clearing what a recycled status-1 row left visible.
        ImageView bagView = (ImageView) view.findViewById(R.id.item_new_sign_bag);
        Intrinsics.checkNotNullExpressionValue(bagView, "item_new_sign_bag");
        ViewExtKt.visible(bagView);
        ImageView animationView = (ImageView) view.findViewById(R.id.item_new_sign_bag_animation);
        Intrinsics.checkNotNullExpressionValue(animationView, "item_new_sign_bag_animation");
        ViewExtKt.gone(animationView);
    }
}
