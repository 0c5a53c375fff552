/*
 * Shows a list of reward-claiming options in a RecyclerView. Each item's type picks one of four
 * row layouts, which is filled from the item's titles, amount, subtitle and badge. The host sets
 * flags (selectable, locked, needVoice) and a selected position; the bind methods read these to
 * dim rows, drop click handling, show a voice note or mark the selected row. A tap on a row goes
 * to the direct-way listener, and a tap on a row's tips or change text goes to the change
 * listener, each with the item and its adapter position read at tap time.
 */
package app.invite.reward;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFooterAdapter;
import app.loading.CenteredImageSpan;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.GetTaskRewardDispatchResponseBean;
import com.xz.fksj.utils.DensityUtilsKt;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.utils.StringExtKt;
import com.xz.fksj.utils.TextStyleExtKt;
import com.xz.fksj.widget.SpecialNumberTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 领取奖励方式adapter
 * @ClasssName RewardWayAdapter
 */
public final class RewardWayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows and to resolve colors and drawables during binding.
     */
    private final Context context;
    /**
     * Backing list, read directly for the count, the view type and binding; the host must notify
     * the adapter after changing it for rows to update.
     */
    private final List<GetTaskRewardDispatchResponseBean.RewardType> rewards;
    /**
     * Read only by bindDirectWay, and only for rows whose reward target is not 9; true shows the
     * voice note.
     */
    private boolean needVoice;
    /**
     * When true, invite, video and tomorrow rows are dimmed to 0.6 and not clickable, and binding
     * a direct row moves the selection to that row.
     */
    private boolean selectable;

    public final boolean isSelectable() {
        return this.selectable;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
    /**
     * Only tomorrow rows read this; true disables them the same way selectable does, while invite,
     * video and direct rows ignore it.
     */
    private boolean locked;

    public RewardWayAdapter(Context mContext, List<GetTaskRewardDispatchResponseBean.RewardType> mList) {
        super();

        this.context = mContext;
        this.rewards = mList;
        // -1 matches no adapter position, so no row is drawn selected until setSelectedPosition is
        // called or a direct row is bound in selectable mode.
        this.selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        // One row per list entry, with no extra header or footer rows.
        return rewards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type number is the view type, so onCreateViewHolder receives it
        // unchanged; for example, an item with type 3 gets a video row.
        return rewards.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InviteWayViewHolder) {
            // The item is fetched by the holder's current adapter position rather than the
            // position argument, and the holder's class picks the bind method.
            bindInviteWay((InviteWayViewHolder) holder, rewards.get(((InviteWayViewHolder) holder).getAdapterPosition()));
        } else if (holder instanceof VideoWayViewHolder) {
            bindVideoWay((VideoWayViewHolder) holder, rewards.get(((VideoWayViewHolder) holder).getAdapterPosition()));
        } else if(holder instanceof DirectWayViewHolder){
            bindDirectWay((DirectWayViewHolder) holder, rewards.get(((DirectWayViewHolder) holder).getAdapterPosition()));
        } else if(holder instanceof TomorrowWayViewHolder){
            bindTomorrowWay((TomorrowWayViewHolder) holder, rewards.get(((TomorrowWayViewHolder) holder).getAdapterPosition()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view types: 2 invite, 3 video, 4 tomorrow, anything else direct
        switch (viewType) {
            case 2:
                return new InviteWayViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_get_task_reward_invite_way_layout, parent, false));
            case 3:
                return new VideoWayViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_get_task_reward_video_way_layout, parent, false));
            case 4:
                return new TomorrowWayViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.item_get_task_reward_tomorrow_receive_way_layout,
                        parent,
                        false
                ));
            default:
                // Holders built here are DirectWayViewHolder, so onBindViewHolder sends every such
                // type to bindDirectWay.
                return new DirectWayViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_get_task_reward_direct_way_layout, parent, false));
        }
    }

    /**
     * Fills a tomorrow row: the selected state on the frame and check icon, the amount line with
     * highlighted side titles, a highlighted subtitle and an underlined badge. The row takes taps
     * only when neither selectable nor locked is set.
     */
    public final void bindTomorrowWay(final TomorrowWayViewHolder holder, final GetTaskRewardDispatchResponseBean.RewardType type) {
        final View itemView = holder.itemView;
        ((ConstraintLayout) itemView.findViewById(R.id.item_tomorrow_receive_way_layout))
                .setSelected(this.selectedPosition == holder.getAdapterPosition());
        ((ImageView) itemView.findViewById(R.id.item_tomorrow_receive_way_select_iv))
                .setSelected(this.selectedPosition == holder.getAdapterPosition());
        // The left and right titles are passed with their highlight text and one resource color,
        // and the amount sits between them.
        SpecialNumberTextView moneyTv = (SpecialNumberTextView) itemView.findViewById(R.id.item_tomorrow_receive_way_money_tv);
        moneyTv.setLeftText(type.getLeftTitle(), type.getLeftTitleHighlight(), ContextCompat.getColor(this.context, R.color.color_invite_double_direct_way_dialog_1));
        moneyTv.setCenterText(type.getMoney());
        moneyTv.setRightText(type.getRightTitle(), type.getRightTitleHighlight(), ContextCompat.getColor(this.context, R.color.color_invite_double_direct_way_dialog_1));
        ((TextView) itemView.findViewById(R.id.item_tomorrow_receive_way_desc_tv))
                .setText(StringExtKt.highLight(type.getSubTitle(), type.getSubTitleHighlight(),
                        Color.parseColor("#ff3953")));
        // An empty badge hides both the text and its icon, while any other value, null included,
        // shows both. Both branches set visibility so a recycled holder does not keep another
        // row's state.
        if (Intrinsics.areEqual(type.getBadge(), "")) {
            TextView tipsTv = (TextView) itemView.findViewById(R.id.item_tomorrow_receive_way_tips_tv);
            // These checks throw if the layout lacks the view id.
            Intrinsics.checkNotNullExpressionValue(tipsTv, "item_tomorrow_receive_way_tips_tv");
            ViewExtKt.gone(tipsTv);
            ImageView tipsIv = (ImageView) itemView.findViewById(R.id.item_tomorrow_receive_way_tips_iv);
            Intrinsics.checkNotNullExpressionValue(tipsIv, "item_tomorrow_receive_way_tips_iv");
            ViewExtKt.gone(tipsIv);
        } else {
            TextView tipsTv = (TextView) itemView.findViewById(R.id.item_tomorrow_receive_way_tips_tv);
            Intrinsics.checkNotNullExpressionValue(tipsTv, "item_tomorrow_receive_way_tips_tv");
            ViewExtKt.visible(tipsTv);
            ImageView tipsIv = (ImageView) itemView.findViewById(R.id.item_tomorrow_receive_way_tips_iv);
            Intrinsics.checkNotNullExpressionValue(tipsIv, "item_tomorrow_receive_way_tips_iv");
            ViewExtKt.visible(tipsIv);
            ((TextView) itemView.findViewById(R.id.item_tomorrow_receive_way_tips_tv)).setText(
                    StringExtKt.underline(type.getBadge()));
        }
        // Both flags must be false for the row to take taps; for example, selectable=false with
        // locked=true still takes the disabled branch.
        if (!this.selectable && !this.locked) {
            itemView.setAlpha(1F);
            ((ImageView) itemView.findViewById(R.id.item_tomorrow_receive_way_select_iv)).setBackground(null);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap counts only if more than 800 ms have passed since the last accepted
                    // tap on this same view. For example, with the last tap at 10000, a tap at
                    // 10700 is dropped and one at 10801 passes. Views that implement Checkable
                    // skip the check.
                    long currentTimeMillis = System.currentTimeMillis();
                    // ignore repeated clicks within 800 ms
                    if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(itemView) > 800L || itemView instanceof Checkable) {
                        // The time is stored before the listener runs, so a tap that arrives
                        // during the callback is measured against it.
                        OnSingleClickListenerKt.setLastClickTime(itemView, currentTimeMillis);
                        BaseFooterAdapter.ItemClickListener<GetTaskRewardDispatchResponseBean.RewardType> directWayListener = RewardWayAdapter.this.directWayListener;
                        if (directWayListener != null) {
                            // Because the position is read at tap time, it reflects moves made
                            // since binding; it is RecyclerView.NO_POSITION (-1) while the row is
                            // being removed.
                            directWayListener.onItemClick(type, holder.getAdapterPosition());
                        }
                    }
                }
            });
            // The badge text keeps its own throttle clock, separate from the row's, and reports to
            // the change listener instead.
            final TextView tipsTv = (TextView) itemView.findViewById(R.id.item_tomorrow_receive_way_tips_tv);
            tipsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // ignore repeated clicks within 800 ms
                    if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(tipsTv) > 800L || tipsTv instanceof Checkable) {
                        OnSingleClickListenerKt.setLastClickTime(tipsTv, currentTimeMillis);
                        BaseFooterAdapter.ItemClickListener<GetTaskRewardDispatchResponseBean.RewardType> changeListener = RewardWayAdapter.this.changeListener;
                        if (changeListener != null) {
                            changeListener.onItemClick(type, holder.getAdapterPosition());
                        }
                    }
                }
            });
        } else {
            // In the disabled state, both listeners are removed so recycled rows stop reporting
            // taps, the row is dimmed and the check icon gets the disabled background.
            itemView.setOnClickListener(null);
            itemView.findViewById(R.id.item_tomorrow_receive_way_tips_tv).setOnClickListener(null);
            itemView.setAlpha(0.6F);
            ((ImageView) itemView
                    .findViewById(R.id.item_tomorrow_receive_way_select_iv))
                    .setBackgroundResource(R.drawable.ic_reward_way_adapter_1);
        }
    }

    /**
     * Fills a video row with a plain left title, amount and right title, without highlights or a
     * badge. Only selectable decides whether the row is disabled; locked is not read.
     */
    public final void bindVideoWay(final VideoWayViewHolder holder, final GetTaskRewardDispatchResponseBean.RewardType type) {
        final View itemView = holder.itemView;
        ((LinearLayout) itemView.findViewById(R.id.item_video_way_layout)).setSelected(this.selectedPosition == holder.getAdapterPosition());
        ((ImageView) itemView.findViewById(R.id.item_video_way_select_iv)).setSelected(this.selectedPosition == holder.getAdapterPosition());
        ((TextView) itemView.findViewById(R.id.item_video_way_left_tv)).setText(type.getLeftTitle());
        ((TextView) itemView.findViewById(R.id.item_video_way_center_tv)).setText(type.getMoney());
        // The number style is applied to the amount view after its text is set.
        TextView centerTv = (TextView) itemView.findViewById(R.id.item_video_way_center_tv);
        Intrinsics.checkNotNullExpressionValue(centerTv, "item_video_way_center_tv");
        TextStyleExtKt.loadNumberStyle(centerTv);
        ((TextView) itemView.findViewById(R.id.item_video_way_right_tv)).setText(type.getRightTitle());
        // Selectable mode turns the row off: no listener, 0.6 alpha and the disabled check
        // background.
        if (this.selectable) {
            itemView.setOnClickListener(null);
            itemView.setAlpha(0.6F);
            ((ImageView) itemView.findViewById(R.id.item_video_way_select_iv)).setBackgroundResource(R.drawable.ic_reward_way_adapter_1);
        } else {
            itemView.setAlpha(1F);
            ((ImageView) itemView.findViewById(R.id.item_video_way_select_iv)).setBackground(null);
            // An enabled row reports taps to the direct-way listener, and it has no second
            // tappable view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // ignore repeated clicks within 800 ms
                    if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(itemView) > 800L || itemView instanceof Checkable) {
                        OnSingleClickListenerKt.setLastClickTime(itemView, currentTimeMillis);
                        BaseFooterAdapter.ItemClickListener<GetTaskRewardDispatchResponseBean.RewardType> directWayListener = RewardWayAdapter.this.directWayListener;
                        if (directWayListener != null) {
                            directWayListener.onItemClick(type, holder.getAdapterPosition());
                        }
                    }
                }
            });
        }
    }


    /**
     * Fills an invite row like a tomorrow row, but with a plain subtitle and the badge shown as
     * is, not underlined. The badge text gets no listener, so only the row reports taps, and only
     * selectable disables it.
     */
    public final void bindInviteWay(
            final InviteWayViewHolder holder, final GetTaskRewardDispatchResponseBean.RewardType type) {
        final View view = holder.itemView;
        ((ConstraintLayout) view.findViewById(R.id.item_invite_way_layout)).setSelected(this.selectedPosition == holder.getAdapterPosition());
        ((ImageView) view.findViewById(R.id.item_invite_way_select_iv)).setSelected(this.selectedPosition == holder.getAdapterPosition());
        SpecialNumberTextView moneyTv = (SpecialNumberTextView) view.findViewById(R.id.item_invite_way_money_tv);
        moneyTv.setLeftText(type.getLeftTitle(), type.getLeftTitleHighlight(), ContextCompat.getColor(this.context, R.color.color_invite_double_direct_way_dialog_1));
        moneyTv.setCenterText(type.getMoney());
        moneyTv.setRightText(type.getRightTitle(), type.getRightTitleHighlight(), ContextCompat.getColor(this.context, R.color.color_invite_double_direct_way_dialog_1));
        ((TextView) view.findViewById(R.id.item_invite_way_desc_tv)).setText(type.getSubTitle());
        // An empty badge hides the icon and text; any other value, null included, shows them with
        // the badge text set.
        if (Intrinsics.areEqual(type.getBadge(), "")) {
            ImageView tipsIv = (ImageView) view.findViewById(R.id.item_invite_way_tips_iv);
            Intrinsics.checkNotNullExpressionValue(tipsIv, "item_invite_way_tips_iv");
            ViewExtKt.gone(tipsIv);
            TextView tipsTv = (TextView) view.findViewById(R.id.item_invite_way_tips_tv);
            Intrinsics.checkNotNullExpressionValue(tipsTv, "item_invite_way_tips_tv");
            ViewExtKt.gone(tipsTv);
        } else {
            ImageView tipsIv = (ImageView) view.findViewById(R.id.item_invite_way_tips_iv);
            Intrinsics.checkNotNullExpressionValue(tipsIv, "item_invite_way_tips_iv");
            ViewExtKt.visible(tipsIv);
            TextView tipsTv = (TextView) view.findViewById(R.id.item_invite_way_tips_tv);
            Intrinsics.checkNotNullExpressionValue(tipsTv, "item_invite_way_tips_tv");
            ViewExtKt.visible(tipsTv);
            ((TextView) view.findViewById(R.id.item_invite_way_tips_tv)).setText(type.getBadge());
        }

        // Same disabled treatment as video rows; locked does not apply here.
        if (this.selectable) {
            view.setOnClickListener(null);
            view.setAlpha(0.6F);
            ((ImageView) view.findViewById(R.id.item_invite_way_select_iv))
                    .setBackgroundResource(R.drawable.ic_reward_way_adapter_1);
        } else {
            view.setAlpha(1F);
            ((ImageView) view.findViewById(R.id.item_invite_way_select_iv)).setBackground(null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // ignore repeated clicks within 800 ms
                    if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(view) > 800L || view instanceof Checkable) {
                        OnSingleClickListenerKt.setLastClickTime(view, currentTimeMillis);
                        BaseFooterAdapter.ItemClickListener<GetTaskRewardDispatchResponseBean.RewardType> directWayListener = RewardWayAdapter.this.directWayListener;
                        if (directWayListener != null) {
                            directWayListener.onItemClick(type, holder.getAdapterPosition());
                        }
                    }
                }
            });

        }
    }

    /**
     * Takes effect when tomorrow rows are next bound, so rows already drawn change only after the
     * host notifies the adapter.
     */
    public final void setLocked(boolean value) {
        this.locked = value;
    }

    /**
     * Read in bindDirectWay, so like the other flags it shows only after rows are rebound.
     */
    public final void setNeedVoice(boolean needVoice) {
        this.needVoice = needVoice;
    }

    /**
     * Stays null until set, and every row-tap handler does nothing while it is null.
     */
    private BaseFooterAdapter.ItemClickListener<GetTaskRewardDispatchResponseBean.RewardType> directWayListener;

    public final void setDirectWayListener(BaseFooterAdapter.ItemClickListener<GetTaskRewardDispatchResponseBean.RewardType> listener) {
        // Passing null throws here, so once a listener is set this setter cannot clear it.
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.directWayListener = listener;
    }

    /**
     * Receives taps on the tomorrow badge text and on the direct change text.
     */
    private BaseFooterAdapter.ItemClickListener<GetTaskRewardDispatchResponseBean.RewardType> changeListener;


    public final void setChangeListener(BaseFooterAdapter.ItemClickListener<GetTaskRewardDispatchResponseBean.RewardType> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.changeListener = listener;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Adapter position of the selected row, or -1 for none. Each bind method compares it with the
     * holder's position to set the selected state of the frame and check icon.
     */
    private int selectedPosition;

    /**
     * Only stores the value; the old and new rows redraw once the host notifies the adapter.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Fills a direct row: the selection, the amount line, the subtitle, an optional voice note and
     * a change text whose icon depends on the reward target value. This row is never disabled, so
     * the row and change listeners are set on every bind.
     */
    public final void bindDirectWay(final DirectWayViewHolder holder, final GetTaskRewardDispatchResponseBean.RewardType reward) {
        final View itemView = holder.itemView;
        // In selectable mode, binding a direct row makes it the selected one before the selected
        // state is drawn, so with several direct rows the last one bound holds the selection.
        if (this.selectable) {
            this.selectedPosition = holder.getAdapterPosition();
        }
        ((ConstraintLayout) itemView.findViewById(R.id.item_direct_way_layout)).setSelected(this.selectedPosition == holder.getAdapterPosition());
        ((ImageView) itemView.findViewById(R.id.item_direct_way_select_iv)).setSelected(this.selectedPosition == holder.getAdapterPosition());
        SpecialNumberTextView moneyTv = (SpecialNumberTextView) itemView.findViewById(R.id.item_direct_way_money_tv);
        moneyTv.setLeftText(reward.getLeftTitle(), reward.getLeftTitleHighlight(), ContextCompat.getColor(this.context, R.color.color_invite_double_direct_way_dialog_1));
        moneyTv.setCenterText(reward.getMoney());
        moneyTv.setRightText(reward.getRightTitle(), reward.getRightTitleHighlight(), ContextCompat.getColor(this.context, R.color.color_invite_double_direct_way_dialog_1));
        ((TextView) itemView.findViewById(R.id.item_direct_way_desc_tv)).setText(reward.getSubTitle());
        // The voice note is shown or hidden only for targets other than 9; for 9 it is left as it
        // was.
        if (reward.getRewardTo() != 9) {
            if (this.needVoice) {
                TextView needVoiceTv = (TextView) itemView.findViewById(R.id.item_tv_need_voice);
                Intrinsics.checkNotNullExpressionValue(needVoiceTv, "item_tv_need_voice");
                ViewExtKt.visible(needVoiceTv);
                // checkNotNull throws if the drawable is missing; the bounds are set to 9 by 12 dp
                // before the drawable goes into a span.
                Drawable needAuth = ContextCompat.getDrawable(this.context, R.drawable.ic_reward_way_adapter_3);
                Intrinsics.checkNotNull(needAuth);
                needAuth.setBounds(0, 0, DensityUtilsKt.getDp(9), DensityUtilsKt.getDp(12));
                // The sized icon is wrapped in a span and placed into the fixed note text at
                // indices 1 and 2.
                CenteredImageSpan voiceSpan = new CenteredImageSpan(needAuth);
                ((TextView) itemView.findViewById(R.id.item_tv_need_voice))
                        .setText(StringExtKt.setImageSpan("(  需语音验证)", voiceSpan, 1, 2));
            } else {
                TextView needVoiceTv = (TextView) itemView.findViewById(R.id.item_tv_need_voice);
                Intrinsics.checkNotNullExpressionValue(needVoiceTv, "item_tv_need_voice");
                ViewExtKt.gone(needVoiceTv);
            }
        }
        // Targets 1, 2 and 3 show the change text and icon, each loading its own drawable into the
        // icon; target 9 hides both.
        switch (reward.getRewardTo()) {
            case 1: {
                TextView changeTv = (TextView) itemView.findViewById(R.id.item_direct_way_change_tv);
                Intrinsics.checkNotNullExpressionValue(changeTv, "item_direct_way_change_tv");
                ViewExtKt.visible(changeTv);
                ImageView changeIv = (ImageView) itemView.findViewById(R.id.item_direct_way_change_iv);
                Intrinsics.checkNotNullExpressionValue(changeIv, "item_direct_way_change_iv");
                ViewExtKt.visible(changeIv);
                // This is the same icon view made visible just above, fetched again to load the
                // drawable.
                ImageView iconIv = (ImageView) itemView.findViewById(R.id.item_direct_way_change_iv);
                Intrinsics.checkNotNullExpressionValue(iconIv, "item_direct_way_change_iv");
                GlideUtilsKt.loadUrl(iconIv, this.context, R.drawable.ic_reward_way_adapter_2);
                break;
            }
            case 2: {
                TextView changeTv = (TextView) itemView.findViewById(R.id.item_direct_way_change_tv);
                Intrinsics.checkNotNullExpressionValue(changeTv, "item_direct_way_change_tv");
                ViewExtKt.visible(changeTv);
                ImageView changeIv = (ImageView) itemView.findViewById(R.id.item_direct_way_change_iv);
                Intrinsics.checkNotNullExpressionValue(changeIv, "item_direct_way_change_iv");
                ViewExtKt.visible(changeIv);
                ImageView iconIv = (ImageView) itemView.findViewById(R.id.item_direct_way_change_iv);
                Intrinsics.checkNotNullExpressionValue(iconIv, "item_direct_way_change_iv");
                GlideUtilsKt.loadUrl(iconIv, this.context, R.drawable.ic_reward_way_adapter_5);
                break;
            }
            case 3: {
                TextView changeTv = (TextView) itemView.findViewById(R.id.item_direct_way_change_tv);
                Intrinsics.checkNotNullExpressionValue(changeTv, "item_direct_way_change_tv");
                ViewExtKt.visible(changeTv);
                ImageView changeIv = (ImageView) itemView.findViewById(R.id.item_direct_way_change_iv);
                Intrinsics.checkNotNullExpressionValue(changeIv, "item_direct_way_change_iv");
                ViewExtKt.visible(changeIv);
                ImageView iconIv = (ImageView) itemView.findViewById(R.id.item_direct_way_change_iv);
                Intrinsics.checkNotNullExpressionValue(iconIv, "item_direct_way_change_iv");
                GlideUtilsKt.loadUrl(iconIv, this.context, R.drawable.ic_reward_way_adapter_4);
                break;
            }
            // Last case in the switch, so it needs no break.
            case 9: {
                TextView changeTv = (TextView) itemView.findViewById(R.id.item_direct_way_change_tv);
                Intrinsics.checkNotNullExpressionValue(changeTv, "item_direct_way_change_tv");
                ViewExtKt.gone(changeTv);
                ImageView changeIv = (ImageView) itemView.findViewById(R.id.item_direct_way_change_iv);
                Intrinsics.checkNotNullExpressionValue(changeIv, "item_direct_way_change_iv");
                ViewExtKt.gone(changeIv);
            }
        }
        // The row listener is set on every bind, whatever selectable or locked hold.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                // ignore repeated clicks within 800 ms
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(itemView) > 800L || itemView instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(itemView, currentTimeMillis);
                    BaseFooterAdapter.ItemClickListener<GetTaskRewardDispatchResponseBean.RewardType> directWayListener = RewardWayAdapter.this.directWayListener;
                    if (directWayListener != null) {
                        directWayListener.onItemClick(reward, holder.getAdapterPosition());
                    }
                }
            }
        });
        // The change text is wired even when it is hidden for target 9; a view that is gone
        // receives no taps.
        final TextView changeTv = (TextView) itemView.findViewById(R.id.item_direct_way_change_tv);
        changeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                // ignore repeated clicks within 800 ms
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(changeTv) > 800L || changeTv instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(changeTv, currentTimeMillis);
                    BaseFooterAdapter.ItemClickListener<GetTaskRewardDispatchResponseBean.RewardType> changeListener = RewardWayAdapter.this.changeListener;
                    if (changeListener != null) {
                        changeListener.onItemClick(reward, holder.getAdapterPosition());
                    }
                }
            }
        });
    }

    /**
     * Holders hold no view fields; the bind methods look views up by id on itemView each time, and
     * the holder class alone decides which bind method runs.
     */
    public static final class InviteWayViewHolder extends RecyclerView.ViewHolder {
        public InviteWayViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    /**
     * Holder for type 3 rows, bound by bindVideoWay.
     */
    public static final class VideoWayViewHolder extends RecyclerView.ViewHolder {
        public VideoWayViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    /**
     * Holder for type 4 rows, bound by bindTomorrowWay.
     */
    public static final class TomorrowWayViewHolder extends RecyclerView.ViewHolder {
        public TomorrowWayViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    /**
     * Holder for every type other than 2, 3 and 4, bound by bindDirectWay.
     */
    public static final class DirectWayViewHolder extends RecyclerView.ViewHolder {
        public DirectWayViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }
}
