/*
 * Shows a list of TaskBean items in two row layouts chosen by each task's isPlaying value: 0 gives
 * the task row, 1 gives the playing row, and any other value falls back to the task row.
 * onCreateViewHolder inflates the layout for the view type from getItemViewType, and
 * onBindViewHolder tells the rows apart by holder class. It then fills the icon, name,
 * description, reward figures and up to three tags, each tag styled by bindTag. Every optional
 * view is set to shown or hidden on each bind, since rows are recycled between items. Row clicks
 * pass an 800 ms repeat filter and then go to the listener from setListener, if one is set.
 */
package app.newuser.reward;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.TaskBean;
import com.xz.fksj.bean.response.TaskListByTypeResponseBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.widget.MarqueeTextView;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Unlike the other reward adapters, this one does not extend BaseFooterAdapter. It only borrows
 * that class's ItemClickListener type for its click callback and manages view types and holders
 * itself.
 */
public final class TaskRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list passed in, held by reference. getItemCount and every bind read it, so under the
     * usual RecyclerView rule, changes to it must be followed by a notify call on this adapter.
     */
    public final List<TaskBean> taskList;
    /**
     * Used for layout inflation, drawable lookup, animation loading and image loading.
     */
    public final Context context;
    /**
     * Stays null until setListener is called. Click handlers read it at click time and do nothing
     * while it is null.
     */
    public BaseFooterAdapter.ItemClickListener<TaskBean> listener;

    /**
     * Stores the context and list as given; the Kotlin checks throw if either is null.
     */
    public TaskRewardAdapter(Context mContext, List<TaskBean> mList) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mList, "mList");
        this.context = mContext;
        this.taskList = mList;
    }

    /**
     * Returns the context given to the constructor; the bind code uses it for image and animation
     * loading.
     */
    public final Context getContext() {
        return context;
    }

    /**
     * Replaces any earlier listener. Passing null throws, so a listener cannot be cleared through
     * this method.
     */
    public final void setListener(BaseFooterAdapter.ItemClickListener<TaskBean> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    /**
     * Shared by both row types to style one tag. The text comes from the tag, and the tag type
     * selects the text colour and background drawable. Types 1, 2, 6 and 8 each have their own
     * style; any other type, for example 0 or 3, gets the default style.
     */
    public final void bindTag(TextView textView, TaskListByTypeResponseBean.TaskItem.Tag tag) {
        textView.setText(tag.getTag());
        switch (tag.getType()) {
            case 1:
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_task_list_adapter_3));
                break;
            case 2:
                textView.setTextColor(Color.parseColor("#DC50FF"));
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_task_list_adapter_4));
                break;
            case 6:
                textView.setTextColor(Color.parseColor("#FF9300"));
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_task_list_adapter_5));
                break;
            case 8:
                textView.setTextColor(Color.parseColor("#4ECD4A"));
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_task_list_adapter_6));
                break;
            default:
                textView.setTextColor(Color.parseColor("#09AEFF"));
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_task_list_adapter_7));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per task; no footer or header rows are added.
        return taskList.size();
    }

    /**
     * Maps isPlaying to a view type for onCreateViewHolder: 0 gives 1 (task row) and 1 gives 2
     * (playing row). Any other value, such as 2, gives the base class default of 0, which
     * onCreateViewHolder also inflates as a task row.
     */
    @Override
    public int getItemViewType(int position) {
        if (taskList.get(position).isPlaying() == 0) {
            return 1;
        }else if( taskList.get(position).isPlaying() == 1){
            return 2;
        }else{
            return super.getItemViewType(position);
        }
    }

    /**
     * Binds according to the holder class chosen in onCreateViewHolder, so the item's view type
     * and the holder type match. The item is read at the holder's adapter position rather than at
     * the position argument.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        int adapterPosition = holder.getAdapterPosition();
        TaskBean bean = taskList.get(adapterPosition);

        // Task row: icon, name, reward, optional stage, description, optional activity reward, up
        // to three tags and the click handler.
        if (holder instanceof TaskViewHolder) {
            View itemView = holder.itemView;
            GlideUtilsKt.loadUrl(itemView.findViewById(R.id.item_icon_iv), getContext(), bean.getAppIcon());
            ((TextView) itemView.findViewById(R.id.item_tv_game_name)).setText(bean.getAppName());

            // 任务赏金
            SpecialNumberTextView taskRewardText = itemView.findViewById(R.id.item_task_reward_tv);
            Intrinsics.checkNotNullExpressionValue(taskRewardText, "");
            // The reward line is built from the bean's left and center texts, with the center text
            // in bold; no right text is set here.
            taskRewardText.setLeftText(bean.getRewardMoneyLeftText(), "", 0);
            taskRewardText.boldCenterText();
            taskRewardText.setCenterText(bean.getRewardMoneyCenterText());
            // end 任务赏金

            // 阶段标记
            if (!TextUtils.isEmpty(bean.getStage())) {
                // TextUtils.isEmpty treats both null and "" as empty, so the stage appears only
                // when it has at least one character.
                TextView item_stage_tv = itemView.findViewById(R.id.item_stage_tv);
                Intrinsics.checkNotNullExpressionValue(item_stage_tv, "item_stage_tv");
                ViewExtKt.visible(item_stage_tv);
                ((TextView) itemView.findViewById(R.id.item_stage_tv)).setText(bean.getStage());
            } else {
                // Hiding is needed because the row may be recycled from an item that had a stage.
                TextView item_stage_tv2 = itemView.findViewById(R.id.item_stage_tv);
                Intrinsics.checkNotNullExpressionValue(item_stage_tv2, "item_stage_tv");
                ViewExtKt.gone(item_stage_tv2);
            }
            // end 阶段标记

            ((MarqueeTextView) itemView.findViewById(R.id.item_tv_des)).setText(bean.getRequire());

            // 红包/激励奖励
            if (!Intrinsics.areEqual(bean.getActivityRewardBadge(), "")) {
                // Only an exact "" badge hides the badge and the activity reward.
                // Intrinsics.areEqual treats null as different from "", so a null badge also takes
                // this branch.
                TextView item_reward_tag = itemView.findViewById(R.id.item_reward_tag);
                Intrinsics.checkNotNullExpressionValue(item_reward_tag, "item_reward_tag");
                ViewExtKt.visible(item_reward_tag);
                SpecialNumberTextView item_activity_reward = itemView.findViewById(R.id.item_activity_reward);
                Intrinsics.checkNotNullExpressionValue(item_activity_reward, "item_activity_reward");
                ViewExtKt.visible(item_activity_reward);
                ((TextView) itemView.findViewById(R.id.item_reward_tag)).setText(bean.getActivityRewardBadge());
                SpecialNumberTextView activityRewardText = itemView.findViewById(R.id.item_activity_reward);
                Intrinsics.checkNotNullExpressionValue(activityRewardText, "");
                // The activity reward reads "+" followed by the bold amount with "元" appended, so
                // an amount of "2" shows as "+2元".
                activityRewardText.setLeftText("+", "", 0);
                activityRewardText.boldCenterText();
                activityRewardText.setCenterText(Intrinsics.stringPlus(bean.getActivityRewardMoney(), "元"));
            } else {
                // Both views are hidden together so a recycled row never keeps the previous item's
                // badge or amount.
                TextView item_reward_tag2 = itemView.findViewById(R.id.item_reward_tag);
                Intrinsics.checkNotNullExpressionValue(item_reward_tag2, "item_reward_tag");
                ViewExtKt.gone(item_reward_tag2);
                SpecialNumberTextView item_activity_reward2 = itemView.findViewById(R.id.item_activity_reward);
                Intrinsics.checkNotNullExpressionValue(item_activity_reward2, "item_activity_reward");
                ViewExtKt.gone(item_activity_reward2);
            }
            // end 红包/激励奖励


            // 标签
            switch (bean.getTags().size()) {
                // Tag views are filled by count. None hides all three, one shows the first, two
                // show the first two, and three or more show all three with tags 0 to 2. getTags()
                // must not return null here, or size() throws.
                case 0:
                    TextView item_tag_tv_1 = itemView.findViewById(R.id.item_tag_tv_1);
                    Intrinsics.checkNotNullExpressionValue(item_tag_tv_1, "item_tag_tv_1");
                    ViewExtKt.gone(item_tag_tv_1);
                    TextView item_tag_tv_2 = itemView.findViewById(R.id.item_tag_tv_2);
                    Intrinsics.checkNotNullExpressionValue(item_tag_tv_2, "item_tag_tv_2");
                    ViewExtKt.gone(item_tag_tv_2);
                    TextView item_tag_tv_3 = itemView.findViewById(R.id.item_tag_tv_3);
                    Intrinsics.checkNotNullExpressionValue(item_tag_tv_3, "item_tag_tv_3");
                    ViewExtKt.gone(item_tag_tv_3);
                    break;
                // Views not used at this count are hidden, because a recycled row may have shown
                // them for an item with more tags.
                case 1:
                    TextView more_item_tag_tv_1 = itemView.findViewById(R.id.item_tag_tv_1);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_1, "item_tag_tv_1");
                    ViewExtKt.visible(more_item_tag_tv_1);
                    TextView more_item_tag_tv_2 = itemView.findViewById(R.id.item_tag_tv_2);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_2, "item_tag_tv_2");
                    ViewExtKt.gone(more_item_tag_tv_2);
                    TextView more_item_tag_tv_3 = itemView.findViewById(R.id.item_tag_tv_3);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_3, "item_tag_tv_3");
                    ViewExtKt.gone(more_item_tag_tv_3);

                    // Looks up the same first tag view again before styling it through bindTag.
                    TextView more_item_tag_tv_11 = itemView.findViewById(R.id.item_tag_tv_1);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_11, "item_tag_tv_1");
                    bindTag(more_item_tag_tv_11, bean.getTags().get(0));
                    break;
                case 2:
                    TextView more_item_tag_tv_11_2 = itemView.findViewById(R.id.item_tag_tv_1);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_11_2, "item_tag_tv_1");
                    ViewExtKt.visible(more_item_tag_tv_11_2);
                    TextView more_item_tag_tv_12_2 = itemView.findViewById(R.id.item_tag_tv_2);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_12_2, "item_tag_tv_2");
                    ViewExtKt.visible(more_item_tag_tv_12_2);
                    TextView more_item_tag_tv_3_3 = itemView.findViewById(R.id.item_tag_tv_3);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_3_3, "item_tag_tv_3");
                    ViewExtKt.gone(more_item_tag_tv_3_3);

                    TextView more_item_tag_tv_12_3 = itemView.findViewById(R.id.item_tag_tv_1);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_12_3, "item_tag_tv_1");
                    bindTag(more_item_tag_tv_12_3, bean.getTags().get(0));
                    TextView more_item_tag_tv_22_2 = itemView.findViewById(R.id.item_tag_tv_2);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_22_2, "item_tag_tv_2");
                    bindTag(more_item_tag_tv_22_2, bean.getTags().get(1));
                    break;
                // Covers three or more tags: with five tags, tags 0, 1 and 2 are bound and tags 3
                // and 4 are not shown.
                default:
                    TextView more_item_tag_tv_13 = itemView.findViewById(R.id.item_tag_tv_1);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_13, "item_tag_tv_1");
                    ViewExtKt.visible(more_item_tag_tv_13);
                    TextView more_item_tag_tv_23 = itemView.findViewById(R.id.item_tag_tv_2);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_23, "item_tag_tv_2");
                    ViewExtKt.visible(more_item_tag_tv_23);
                    TextView more_item_tag_tv_3_2 = itemView.findViewById(R.id.item_tag_tv_3);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_3_2, "item_tag_tv_3");
                    ViewExtKt.visible(more_item_tag_tv_3_2);

                    TextView more_item_tag_tv_13_3 = itemView.findViewById(R.id.item_tag_tv_1);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_13_3, "item_tag_tv_1");
                    bindTag(more_item_tag_tv_13_3, bean.getTags().get(0));
                    TextView more_item_tag_tv_23_3 = itemView.findViewById(R.id.item_tag_tv_2);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_23_3, "item_tag_tv_2");
                    bindTag(more_item_tag_tv_23_3, bean.getTags().get(1));
                    TextView more_item_tag_tv_33_3 = itemView.findViewById(R.id.item_tag_tv_3);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_33_3, "item_tag_tv_3");
                    bindTag(more_item_tag_tv_33_3, bean.getTags().get(2));
                    break;
            }

            // clicks within 800 ms of the last one are ignored unless the view is Checkable
            itemView.setOnClickListener(new View.OnClickListener() {
                // OnSingleClickListenerKt keeps the last click time per item view, so the repeat
                // filter applies to each row separately. A click 300 ms after the last accepted
                // one is dropped; one at 900 ms updates the stored time and is passed on. The bean
                // reported is the one captured at this bind, while the position is read from the
                // holder when the click happens.
                @Override
                public final void onClick(View it) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(itemView) > 800L || itemView instanceof Checkable) {
                        OnSingleClickListenerKt.setLastClickTime(itemView, currentTimeMillis);
                        // Reads the listener at click time through the static accessor, so a
                        // listener set after binding still receives clicks.
                        BaseFooterAdapter.ItemClickListener<TaskBean> listener = getListener(TaskRewardAdapter.this);
                        if (listener != null) {
                            listener.onItemClick(bean, ((TaskViewHolder) holder).getAdapterPosition());
                        }
                    }
                }
            });
        } else if (holder instanceof PlayingViewHolder) {
            // Playing row: pulsing play button, icon, stage, name, description, the reward figures
            // chosen by card use, up to three tags and the click handler.
            View itemView = holder.itemView;
            TextView playBtn = (TextView) itemView.findViewById(R.id.item_task_play_btn);
            // The breathe animation is loaded and attached to the play button on every bind of a
            // playing row.
            playBtn.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_reward_breathe));
            ImageFilterView imageFilterView = (ImageFilterView) itemView.findViewById(R.id.item_task_icon_iv);
            Intrinsics.checkNotNullExpressionValue(imageFilterView, "item_task_icon_iv");
            GlideUtilsKt.loadUrl(imageFilterView, getContext(), bean.getAppIcon());
            TextView item_task_stage_tv = itemView.findViewById(R.id.item_task_stage_tv);
            Intrinsics.checkNotNullExpressionValue(item_task_stage_tv, "item_task_stage_tv");
            // The stage is visible only when isCPLTask() is 1. Its text is still set on the next
            // line, so it stays filled but hidden for other values.
            ViewExtKt.visibleOrGone(item_task_stage_tv, bean.isCPLTask() == 1);
            ((TextView) itemView.findViewById(R.id.item_task_stage_tv)).setText(bean.getStage());
            ((TextView) itemView.findViewById(R.id.item_task_tv_game_name)).setText(bean.getAppName());

            ((MarqueeTextView) itemView.findViewById(R.id.item_task_tv_des)).setText(bean.getRequire());

            // An isUseCard() of 1 shows the second reward layout with three values: reward money,
            // card money and activity reward money. Any other value shows the first layout with
            // only reward money and activity reward money. Each branch hides the other layout so
            // recycled rows stay consistent.
            if (bean.isUseCard() == 1) {
                LinearLayout item_task_reward_list_layout1 = itemView.findViewById(R.id.item_task_reward_list_layout1);
                Intrinsics.checkNotNullExpressionValue(item_task_reward_list_layout1, "item_task_reward_list_layout1");
                ViewExtKt.gone(item_task_reward_list_layout1);

                LinearLayout item_task_reward_list_layout2 = itemView.findViewById(R.id.item_task_reward_list_layout2);
                Intrinsics.checkNotNullExpressionValue(item_task_reward_list_layout2, "item_task_reward_list_layout2");
                ViewExtKt.visible(item_task_reward_list_layout2);
                ((TextView) itemView.findViewById(R.id.item_task_reward_tv1)).setText(bean.getRewardMoney());
                ((TextView) itemView.findViewById(R.id.item_task_reward_tv2)).setText(bean.getCardMoney());
                ((TextView) itemView.findViewById(R.id.item_task_reward_tv3)).setText(bean.getActivityRewardMoney());
            } else {
                LinearLayout item_task_reward_list_layout12 = itemView.findViewById(R.id.item_task_reward_list_layout1);
                Intrinsics.checkNotNullExpressionValue(item_task_reward_list_layout12, "item_task_reward_list_layout1");
                ViewExtKt.visible(item_task_reward_list_layout12);

                LinearLayout item_task_reward_list_layout22 = itemView.findViewById(R.id.item_task_reward_list_layout2);
                Intrinsics.checkNotNullExpressionValue(item_task_reward_list_layout22, "item_task_reward_list_layout2");
                ViewExtKt.gone(item_task_reward_list_layout22);
                ((TextView) itemView.findViewById(R.id.item_task_reward_tv4)).setText(bean.getRewardMoney());
                ((TextView) itemView.findViewById(R.id.item_task_reward_tv5)).setText(bean.getActivityRewardMoney());
            }
            // 标签
            switch (bean.getTags().size()) {
                // Same tag rules as the task row, applied to the playing row's own tag views.
                case 0:
                    TextView item_tag_tv_1 = itemView.findViewById(R.id.item_task_tag_tv_1);
                    Intrinsics.checkNotNullExpressionValue(item_tag_tv_1, "item_task_tag_tv_1");
                    ViewExtKt.gone(item_tag_tv_1);
                    TextView item_tag_tv_2 = itemView.findViewById(R.id.item_task_tag_tv_2);
                    Intrinsics.checkNotNullExpressionValue(item_tag_tv_2, "item_task_tag_tv_2");
                    ViewExtKt.gone(item_tag_tv_2);
                    TextView item_tag_tv_3 = itemView.findViewById(R.id.item_task_tag_tv_3);
                    Intrinsics.checkNotNullExpressionValue(item_tag_tv_3, "item_task_tag_tv_3");
                    ViewExtKt.gone(item_tag_tv_3);
                    break;
                case 1:
                    TextView more_item_tag_tv_1 = itemView.findViewById(R.id.item_task_tag_tv_1);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_1, "item_task_tag_tv_1");
                    ViewExtKt.visible(more_item_tag_tv_1);
                    TextView more_item_tag_tv_2 = itemView.findViewById(R.id.item_task_tag_tv_2);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_2, "item_task_tag_tv_2");
                    ViewExtKt.gone(more_item_tag_tv_2);
                    TextView more_item_tag_tv_3 = itemView.findViewById(R.id.item_task_tag_tv_3);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_3, "item_task_tag_tv_3");
                    ViewExtKt.gone(more_item_tag_tv_3);

                    TextView more_item_tag_tv_11 = itemView.findViewById(R.id.item_task_tag_tv_1);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_11, "item_task_tag_tv_1");
                    bindTag(more_item_tag_tv_11, bean.getTags().get(0));
                    break;
                case 2:
                    TextView more_item_tag_tv_1_2 = itemView.findViewById(R.id.item_task_tag_tv_1);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_1_2, "item_task_tag_tv_1");
                    ViewExtKt.visible(more_item_tag_tv_1_2);
                    TextView more_item_tag_tv_2_2 = itemView.findViewById(R.id.item_task_tag_tv_2);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_2_2, "item_task_tag_tv_2");
                    ViewExtKt.visible(more_item_tag_tv_2_2);
                    TextView more_item_tag_tv_3_3 = itemView.findViewById(R.id.item_task_tag_tv_3);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_3_3, "item_task_tag_tv_3");
                    ViewExtKt.gone(more_item_tag_tv_3_3);

                    TextView more_item_tag_tv_11_3 = itemView.findViewById(R.id.item_task_tag_tv_1);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_11_3, "item_task_tag_tv_1");
                    bindTag(more_item_tag_tv_11_3, bean.getTags().get(0));
                    TextView more_item_tag_tv_22_3 = itemView.findViewById(R.id.item_task_tag_tv_2);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_22_3, "item_task_tag_tv_2");
                    bindTag(more_item_tag_tv_22_3, bean.getTags().get(1));
                    break;
                // Three or more tags; only the first three are bound and shown.
                default:
                    TextView more_item_tag_tv_1_3 = itemView.findViewById(R.id.item_task_tag_tv_1);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_1_3, "item_task_tag_tv_1");
                    ViewExtKt.visible(more_item_tag_tv_1_3);
                    TextView more_item_tag_tv_2_3 = itemView.findViewById(R.id.item_task_tag_tv_2);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_2_3, "item_task_tag_tv_2");
                    ViewExtKt.visible(more_item_tag_tv_2_3);
                    TextView more_item_tag_tv_3_4 = itemView.findViewById(R.id.item_task_tag_tv_3);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_3_4, "item_task_tag_tv_3");
                    ViewExtKt.visible(more_item_tag_tv_3_4);

                    TextView more_item_tag_tv_11_4 = itemView.findViewById(R.id.item_task_tag_tv_1);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_11_4, "item_task_tag_tv_1");
                    bindTag(more_item_tag_tv_11_4, bean.getTags().get(0));
                    TextView more_item_tag_tv_22_4 = itemView.findViewById(R.id.item_task_tag_tv_2);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_22_4, "item_task_tag_tv_2");
                    bindTag(more_item_tag_tv_22_4, bean.getTags().get(1));
                    TextView more_item_tag_tv_33_3 = itemView.findViewById(R.id.item_task_tag_tv_3);
                    Intrinsics.checkNotNullExpressionValue(more_item_tag_tv_33_3, "item_task_tag_tv_3");
                    bindTag(more_item_tag_tv_33_3, bean.getTags().get(2));
                    break;
            }


            // clicks within 800 ms of the last one are ignored unless the view is Checkable
            itemView.setOnClickListener(new View.OnClickListener() {
                // Same click handling as the task row, except that the position comes from the
                // holder cast to PlayingViewHolder.
                @Override
                public final void onClick(View it) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(itemView) > 800L || itemView instanceof Checkable) {
                        OnSingleClickListenerKt.setLastClickTime(itemView, currentTimeMillis);
                        BaseFooterAdapter.ItemClickListener<TaskBean> listener = getListener(TaskRewardAdapter.this);
                        if (listener != null) {
                            listener.onItemClick(bean, ((PlayingViewHolder) holder).getAdapterPosition());
                        }
                    }
                }
            });
        }
    }

    /**
     * Inflates by view type: 2 gives the playing layout, while 1 and any other type, including the
     * default 0, give the task layout. Each view is inflated against the parent for its layout
     * params but not attached, as RecyclerView requires.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_new_user_reward_task_list, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "from(mContext).inflate(R.layout.item_new_user_reward_task_list, parent, false)");
                viewHolder = new TaskViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_new_user_reward_playing_list, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "from(mContext).inflate(R.layout.item_new_user_reward_playing_list, parent, false)");
                viewHolder = new PlayingViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_new_user_reward_task_list, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "from(mContext).inflate(R.layout.item_new_user_reward_task_list, parent, false)");
                viewHolder = new TaskViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Static accessor the click handlers use to read the listener field. It returns the raw
     * ItemClickListener type, which the handlers assign to a TaskBean-typed variable.
     */
    public static final BaseFooterAdapter.ItemClickListener getListener(TaskRewardAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Holds only the item view; the bind code looks up each child view by id on every bind instead
     * of caching it.
     */
    public static final class PlayingViewHolder extends RecyclerView.ViewHolder {
        public PlayingViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }


    /**
     * Holder for the task row layout; like PlayingViewHolder, it caches no child views.
     */
    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        public TaskViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }
}
