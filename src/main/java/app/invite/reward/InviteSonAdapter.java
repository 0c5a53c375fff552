/*
 * Binds one invited-user row: an avatar loaded with Glide, the nickname, the status text and an
 * action button whose visibility follows its text.
 */
package app.invite.reward;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.InviteDoubleGetTaskRewardDetailResponseBean;
import com.xz.fksj.widget.CircleImageView;

import app.base.BaseFooterAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 双倍现金领取明细-徒子徒孙adapter
 */
public final class InviteSonAdapter extends BaseFooterAdapter<InviteDoubleGetTaskRewardDetailResponseBean.InviteSon> {

    /**
     * Context for Glide.with; the getter below returns this same object.
     */
    public final Context context;

    public final Context getContext() {
        return context;
    }

    public InviteSonAdapter(Context mContext, List<InviteDoubleGetTaskRewardDetailResponseBean.InviteSon> mList) {
        super(mContext, mList, R.layout.item_invite_son, false, 8, null);

        this.context = mContext;
    }

    @Override
    public void bindItem(InviteDoubleGetTaskRewardDetailResponseBean.InviteSon itemData, RecyclerView.ViewHolder holder) {
        View view = holder.itemView;

        // image
        Glide.with(this.getContext())
                .load(itemData.getAvatar())
                .into((CircleImageView) view.findViewById(R.id.item_header_image_view));

        // nick name tv
        ((TextView) view.findViewById(R.id.item_nick_name_tv)).setText(itemData.getNickName());

        // status tv
        ((TextView) view.findViewById(R.id.item_status_tv)).setText(itemData.getStatusDesc());

        // button: hidden when there is no button text
        Button button = (Button) view.findViewById(R.id.item_action_btn);
        // Intrinsics.areEqual is a null-safe equals, so the button is hidden only when its text
        // equals the empty string, and a null text keeps it visible. The text is set in both
        // cases, so a recycled row never keeps the previous item's label.
        ViewExtKt.visibleOrGone(button, !Intrinsics.areEqual(itemData.getBtnDesc(), ""));
        ((Button) view.findViewById(R.id.item_action_btn)).setText(itemData.getBtnDesc());
    }
}
