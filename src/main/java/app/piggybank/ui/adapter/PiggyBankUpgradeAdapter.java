/*
 * Renders piggy-bank upgrade entries as RecyclerView rows with an icon, title, description and
 * action button, and forwards button taps to an OnItemClickListener2 the caller sets. The row at
 * position 0 gets its own background and a bounty-task button, while every other row uses a normal
 * text button. Both kinds of button get a throttled click listener. It reads the adapter's current
 * itemClickListener at tap time and passes it the entry's type, so the callback can be set before
 * or after binding.
 */
package app.piggybank.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.PiggyBankHomeData;
import com.xz.fksj.utils.GlideUtilsKt;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class PiggyBankUpgradeAdapter
        extends BaseFooterAdapter<PiggyBankHomeData.Upgrade> {

    /**
     * Null until setItemClickListener is called; taps are dropped while it is null.
     */
    public OnItemClickListener2 itemClickListener;

    /**
     * The callback receives the upgrade's type value, not the row position.
     */
    public interface OnItemClickListener2 {
        void onItemClick(int type);
    }

    public PiggyBankUpgradeAdapter(Context context, List<PiggyBankHomeData.Upgrade> list) {
        super(context, list, R.layout.item_piggy_bank_upgrade, false, 8, null);
    }

    @Override
    public void bindItem(PiggyBankHomeData.Upgrade itemData, RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ImageView iconView = (ImageView) view.findViewById(R.id.item_iv_icon);
        // Loads the icon from the entry's icon value through the app's Glide helper, using the row
        // view's context.
        GlideUtilsKt.loadUrl(iconView, view.getContext(), itemData.getIcon());
        ((TextView) view.findViewById(R.id.item_tv_title)).setText(itemData.getTitle());
        ((TextView) view.findViewById(R.id.item_tv_title1)).setText(itemData.getTitle());
        ((TextView) view.findViewById(R.id.item_tv_desc)).setText(itemData.getDesc());
        ((TextView) view.findViewById(R.id.item_normal_btn)).setText(itemData.getButton());

        // The title is written to two views. An empty or null description shows the standalone
        // item_tv_title1 and hides the container holding title and description; otherwise the
        // container shows and title1 is hidden.
        if (TextUtils.isEmpty(itemData.getDesc())) {
            TextView title1Text = (TextView) view.findViewById(R.id.item_tv_title1);
            ViewExtKt.visible(title1Text);
            ConstraintLayout textContainer = (ConstraintLayout) view.findViewById(R.id.item_fl_tv_container);
            ViewExtKt.gone(textContainer);
        } else {
            TextView title1Text = (TextView) view.findViewById(R.id.item_tv_title1);
            ViewExtKt.gone(title1Text);
            ConstraintLayout textContainer = (ConstraintLayout) view.findViewById(R.id.item_fl_tv_container);
            ViewExtKt.visible(textContainer);
        }

        // The first item shows the bounty-task button, the others the normal button
        if (holder.getAdapterPosition() == 0) {
            view.setBackgroundResource(R.drawable.ic_piggy_bank_upgrade_adapter_1);
            FrameLayout bountyButton = (FrameLayout) view.findViewById(R.id.item_fl_bounty_task_btn_container);
            ViewExtKt.visible(bountyButton);
            TextView normalButton = (TextView) view.findViewById(R.id.item_normal_btn);
            ViewExtKt.gone(normalButton);

            View clickTarget = (FrameLayout) view.findViewById(R.id.item_fl_bounty_task_btn_container);
            // The listener is attached to the bounty button container, not the whole row, with an
            // 800 ms repeat window.
            clickTarget.setOnClickListener(new BountyButtonClickListener(clickTarget, 800, this, itemData));
        } else {
            view.setBackgroundResource(R.drawable.ic_piggy_bank_upgrade_adapter_2);
            FrameLayout bountyButton = (FrameLayout) view.findViewById(R.id.item_fl_bounty_task_btn_container);
            ViewExtKt.gone(bountyButton);
            TextView normalButton = (TextView) view.findViewById(R.id.item_normal_btn);
            ViewExtKt.visible(normalButton);

            View clickTarget = (TextView) view.findViewById(R.id.item_normal_btn);
            clickTarget.setOnClickListener(new NormalButtonClickListener(clickTarget, 800, this, itemData));
        }
    }

    public final void setItemClickListener(OnItemClickListener2 onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    /**
     * Static accessor the nested listener classes use to read whatever callback is set when a tap
     * happens.
     */
    public static final OnItemClickListener2 getItemClickListener(PiggyBankUpgradeAdapter piggyBankUpgradeAdapter) {
        return piggyBankUpgradeAdapter.itemClickListener;
    }


    /**
     * A tap is accepted only if more than intervalMillis has elapsed since the last recorded tap
     * on this.view, or if the view is Checkable. With an 800 ms window, taps at 0 and 300 produce
     * one callback, and a tap at 900 produces a second.
     */
    public static final class BountyButtonClickListener
            implements View.OnClickListener {

        public final long intervalMillis;
        public final PiggyBankUpgradeAdapter adapter;
        public final PiggyBankHomeData.Upgrade upgrade;
        public final View view;

        @Override
        public final void onClick(View view) {
            long currentTime = System.currentTimeMillis();
            long currentTimeInterval = currentTime - OnSingleClickListenerKt.getLastClickTime(this.view);
            // Rejected taps leave the stored time unchanged, so the window always counts from the
            // last accepted tap.
            if (currentTimeInterval > intervalMillis || this.view instanceof Checkable) {
                OnSingleClickListenerKt.setLastClickTime(this.view, currentTime);
                View itemView = (FrameLayout) this.view;
                OnItemClickListener2 itemClickListener = PiggyBankUpgradeAdapter.getItemClickListener(adapter);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(upgrade.getType());
                }
            }
        }

        public BountyButtonClickListener(View view, long intervalMillis, PiggyBankUpgradeAdapter piggyBankUpgradeAdapter, PiggyBankHomeData.Upgrade upgrade) {
            this.view = view;
            this.intervalMillis = intervalMillis;
            this.adapter = piggyBankUpgradeAdapter;
            this.upgrade = upgrade;
        }
    }


    /**
     * Works the same way as BountyButtonClickListener, but is bound to the normal TextView button
     * on rows after the first.
     */
    public static final class NormalButtonClickListener
            implements View.OnClickListener {

        public final long intervalMillis;
        public final PiggyBankUpgradeAdapter adapter;
        public final PiggyBankHomeData.Upgrade upgrade;
        public final View view;

        @Override
        public final void onClick(View view) {
            long currentTime = System.currentTimeMillis();
            long currentTimeInterval = currentTime - OnSingleClickListenerKt.getLastClickTime(this.view);
            // The same throttle check as the bounty listener; each button view keeps its own
            // last-tap time, so the two buttons don't block each other.
            if (currentTimeInterval > intervalMillis || this.view instanceof Checkable) {
                OnSingleClickListenerKt.setLastClickTime(this.view, currentTime);
                TextView itemView = (TextView) this.view;
                OnItemClickListener2 itemClickListener = PiggyBankUpgradeAdapter.getItemClickListener(adapter);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(upgrade.getType());
                }
            }
        }

        public NormalButtonClickListener(View view, long intervalMillis, PiggyBankUpgradeAdapter piggyBankUpgradeAdapter, PiggyBankHomeData.Upgrade upgrade) {
            this.view = view;
            this.intervalMillis = intervalMillis;
            this.adapter = piggyBankUpgradeAdapter;
            this.upgrade = upgrade;
        }
    }
}
