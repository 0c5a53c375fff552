/*
 * Binds reward records to list rows, choosing which parts of the row to show from the record's
 * reward type. For type 1 it also runs a per-row countdown through CountDownTickListener. Each
 * bind sets visibility both ways because rows are recycled and keep whatever the previous record
 * left. Clicks go through RewardClickListener, which reads this adapter's item click listener via
 * listenerOf and reports the record with the row's current position.
 */
package app.clock.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.MellaFenReceiveRewardBean;
import com.xz.fksj.utils.StringExtKt;
import com.xz.fksj.widget.CountDownTextView;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class MellaFenReceiveAdapter extends BaseFooterAdapter<MellaFenReceiveRewardBean.Record> {
    public MellaFenReceiveAdapter(Context context, List<MellaFenReceiveRewardBean.Record> list) {
        super(context, list, R.layout.item_mella_fen_receive);
    }

    // Gives the click listener class access to the adapter's item click listener
    public static final BaseFooterAdapter.ItemClickListener<MellaFenReceiveRewardBean.Record> listenerOf(MellaFenReceiveAdapter adapter) {
        return adapter.getListener();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindItem(MellaFenReceiveRewardBean.Record itemData, RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        // Type 0 shows only the draw-card image and hides the reward container, as the else branch
        // below does. Any other type shows the container and fills it.
        if (itemData.getRewardType() != 0) {
            ViewExtKt.visible((ConstraintLayout) itemView.findViewById(R.id.item_cl_container));
            ViewExtKt.gone((ImageView) itemView.findViewById(R.id.item_iv_draw_card));
            SpecialNumberTextView rewardView = (SpecialNumberTextView) itemView.findViewById(R.id.item_reward_tv);
            rewardView.setCenterText(itemData.getRewardValue());
            // Type 5 gets the coin label and every other non-zero type gets the other unit, so an
            // unknown type such as 7 still shows a unit.
            if (itemData.getRewardType() != 5) {
                rewardView.setRightText("元", "", 0);
            } else {
                rewardView.setRightText("金币", "", 0);
            }
            // Both branches are needed, because a recycled row that last showed a new record would
            // otherwise keep its flag.
            if (itemData.isNew()) {
                ViewExtKt.visible((TextView) itemView.findViewById(R.id.item_tv_new_flag));
            } else {
                ViewExtKt.gone((TextView) itemView.findViewById(R.id.item_tv_new_flag));
            }
            ((TextView) itemView.findViewById(R.id.item_des_tv)).setText(itemData.getRewardTitle());

            // Exactly one of the four groups is shown for types 1, 2 or 3, 4 and 5. For any other
            // non-zero type no branch runs, so the groups and their texts keep what the recycled
            // row last showed.
            int rewardType = itemData.getRewardType();
            if (rewardType == 1) {
                ViewExtKt.visible((Group) itemView.findViewById(R.id.item_group1));
                ViewExtKt.gone((Group) itemView.findViewById(R.id.item_group2));
                ViewExtKt.gone((Group) itemView.findViewById(R.id.item_group3));
                ViewExtKt.gone((Group) itemView.findViewById(R.id.item_group4));
                ((TextView) itemView.findViewById(R.id.item_tv1))
                        .setText(StringExtKt.underline(itemData.getRewardTip()));
                int userStatus = itemData.getExtInfo().getUserStatus();
                // Status 1 starts a countdown whose ticks CountDownTickListener writes into this
                // same view. Status 2 or 3 stops any timer and shows the status text. Any other
                // status leaves the countdown view untouched.
                if (userStatus == 1) {
                    // A negative leftTime cancels the timer before setting the text, so a timer
                    // started for an earlier record on this recycled row does not keep running.
                    if (itemData.getExtInfo().getLeftTime() < 0L) {
                        ((CountDownTextView) itemView.findViewById(R.id.item_tv_count_down)).cancelTimer();
                        ((CountDownTextView) itemView.findViewById(R.id.item_tv_count_down))
                                .setText(itemData.getExtInfo().getUserStatusString());
                    } else {
                        ((CountDownTextView) itemView.findViewById(R.id.item_tv_count_down))
                                .startCountDown(itemData.getExtInfo().getLeftTime(), new CountDownTickListener(itemView));
                    }
                } else if (userStatus == 2 || userStatus == 3) {
                    ((CountDownTextView) itemView.findViewById(R.id.item_tv_count_down)).cancelTimer();
                    ((CountDownTextView) itemView.findViewById(R.id.item_tv_count_down))
                            .setText(itemData.getExtInfo().getUserStatusString());
                }
            } else if (rewardType == 2 || rewardType == 3) {
                ViewExtKt.gone((Group) itemView.findViewById(R.id.item_group1));
                ViewExtKt.visible((Group) itemView.findViewById(R.id.item_group2));
                ViewExtKt.gone((Group) itemView.findViewById(R.id.item_group3));
                ViewExtKt.gone((Group) itemView.findViewById(R.id.item_group4));
                // A rewardTo of 1 picks the first payment icon, and any other value, including 0,
                // picks the second.
                if (itemData.getExtInfo().getRewardTo() == 1) {
                    ((ImageView) itemView.findViewById(R.id.item_pay_iv)).setImageResource(R.drawable.ic_mella_fen_receive_adapter_1);
                } else {
                    ((ImageView) itemView.findViewById(R.id.item_pay_iv)).setImageResource(R.drawable.ic_mella_fen_receive_adapter_2);
                }
                ((TextView) itemView.findViewById(R.id.item_tv2))
                        .setText(StringExtKt.underline(itemData.getRewardTip()));
            } else if (rewardType == 4) {
                ViewExtKt.gone((Group) itemView.findViewById(R.id.item_group1));
                ViewExtKt.gone((Group) itemView.findViewById(R.id.item_group2));
                ViewExtKt.visible((Group) itemView.findViewById(R.id.item_group3));
                ViewExtKt.gone((Group) itemView.findViewById(R.id.item_group4));
                ((TextView) itemView.findViewById(R.id.item_tv_progress))
                        .setText(itemData.getExtInfo().getProgress());
                ((TextView) itemView.findViewById(R.id.item_tv3))
                        .setText(StringExtKt.underline(itemData.getRewardTip()));
            } else if (rewardType == 5) {
                // Type 5 reuses the progress field as the coin count text.
                ViewExtKt.gone((Group) itemView.findViewById(R.id.item_group1));
                ViewExtKt.gone((Group) itemView.findViewById(R.id.item_group2));
                ViewExtKt.gone((Group) itemView.findViewById(R.id.item_group3));
                ViewExtKt.visible((Group) itemView.findViewById(R.id.item_group4));
                ((TextView) itemView.findViewById(R.id.item_tv4))
                        .setText(StringExtKt.underline(itemData.getRewardTip()));
                ((TextView) itemView.findViewById(R.id.item_tv_coin_count))
                        .setText(itemData.getExtInfo().getProgress());
            }
        } else {
            // Hiding the container and showing the draw-card image undo the state of a recycled
            // row that last showed a non-zero type.
            ViewExtKt.gone((ConstraintLayout) itemView.findViewById(R.id.item_cl_container));
            ViewExtKt.visible((ImageView) itemView.findViewById(R.id.item_iv_draw_card));
        }

        // A new listener is made on every bind so that it holds this record and holder. 800 ms is
        // the minimum gap between accepted clicks on this row.
        itemView.setOnClickListener(
                new RewardClickListener(itemView, 800L, this, itemData, holder));
    }
}
