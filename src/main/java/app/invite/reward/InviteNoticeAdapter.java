/*
 * Binds a claim-record row on the double-cash detail screen from a NoticeBar: avatar, nickname,
 * subtitle, multiplier text, signed amount, reward target and an optional badge. Each bind sets
 * the badge visibility again, so a recycled row does not keep an earlier item's badge.
 */
package app.invite.reward;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.InviteDoubleGetTaskRewardDetailResponseBean;
import com.xz.fksj.widget.CircleImageView;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import java.util.List;

/**
 * 双倍现金领取明细-领取记录adapter
 */
public final class InviteNoticeAdapter extends BaseFooterAdapter<InviteDoubleGetTaskRewardDetailResponseBean.NoticeBar> {

    /**
     * Kept for Glide.with, which ties the image loads to this context.
     */
    public final Context context;

    public InviteNoticeAdapter(Context mContext, List<InviteDoubleGetTaskRewardDetailResponseBean.NoticeBar> mList) {
        super(mContext, mList, R.layout.item_invite_notice, true);
        this.context = mContext;
    }

    @Override
    public void bindItem(InviteDoubleGetTaskRewardDetailResponseBean.NoticeBar itemData, RecyclerView.ViewHolder holder) {
        View view = holder.itemView;

        // header iv
        Glide.with(this.context)
                .load(itemData.getUserAvatar())
                .into((CircleImageView) view.findViewById(R.id.item_header_iv));

        // nick name
        ((TextView) view.findViewById(R.id.item_nick_name_tv)).setText(itemData.getUserNickname());

        // subtitle
        ((TextView) view.findViewById(R.id.item_sub_title_tv)).setText(itemData.getSubTitle());

        // double tv
        String doubleText = "成功翻" + itemData.getDefaultMultiTimes() + "倍";
        ((TextView) view.findViewById(R.id.item_double_number_tv)).setText(doubleText);

        // money tv
        SpecialNumberTextView moneyTv = view.findViewById(R.id.item_money_tv);
        // The amount is set in three parts. Example: total money "1.50" passes "+", "1.50" and
        // "元".
        moneyTv.setLeftText("+");
        moneyTv.setCenterText(itemData.getTotalMoney());
        moneyTv.setRightText("元");

        // reward to tv
        ((TextView) view.findViewById(R.id.item_reward_to_tv)).setText(itemData.getSubTitleExtra());

        // flag layout
        LinearLayout flagLayout = (LinearLayout) view.findViewById(R.id.item_flag_layout);
        // Combined with the branch below, the badge row ends up visible only for badge type 2.
        // Type 0 is hidden here, and any other value is hidden by the else branch.
        ViewExtKt.visibleOrGone(flagLayout, itemData.getBadgeType() != 0);

        if (itemData.getBadgeType() == 2) {
            // 徽章类型 2：设置背景、图标和徽章文字
            ((LinearLayout) view.findViewById(R.id.item_flag_layout)).setBackgroundResource(R.drawable.ic_invite_notice_adapter_2);
            // The badge icon is a drawable resource loaded through Glide, like the avatar, and the
            // badge text gets a fixed colour parsed on every bind.
            Glide.with(this.context)
                    .load(R.drawable.ic_invite_notice_adapter_1)
                    .into((ImageView) view.findViewById(R.id.item_flag_iv));
            ((TextView)view.findViewById(R.id.item_flag_tv)).setText(itemData.getBadge());
            ((TextView) view.findViewById(R.id.item_flag_tv)).setTextColor(Color.parseColor("#ffe4ba"));
        } else {
            LinearLayout flagLayout2 = (LinearLayout) view.findViewById(R.id.item_flag_layout);
            ViewExtKt.gone(flagLayout2);
        }
    }
}
