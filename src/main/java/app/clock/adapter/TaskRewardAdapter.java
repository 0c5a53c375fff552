/*
 * Shows a list of tasks as rows of a single type. onCreateViewHolder inflates one layout,
 * onBindViewHolder passes the holder and its task to bindTask, and bindTask fills the icon, name,
 * requirement, tag labels, reward text, flags and status label from the task. Each bind also
 * attaches a new TaskClickListener to the row's task button. When clicked, that listener reaches
 * the item listener through getListener. The listener field stays null until setListener is
 * called, and before that, clicks only update the debounce time.
 */
package app.clock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.TaskDispatchResponseBean;
import com.xz.fksj.utils.DensityUtilsKt;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class TaskRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as passed in; getItemCount and binding read it directly, so the caller must notify the
     * adapter after changing it.
     */
    public final List<TaskDispatchResponseBean.Task> items;
    public final Context context;
    /**
     * Null until setListener is called; TaskClickListener reads it at click time through
     * getListener.
     */
    public BaseFooterAdapter.ItemClickListener<TaskDispatchResponseBean.Task> listener;

    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        public TaskViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }


    public TaskRewardAdapter(@NotNull Context mContext, @NotNull List<TaskDispatchResponseBean.Task> mList) {
        this.context = mContext;
        this.items = mList;
    }

    /**
     * Static accessor used by TaskClickListener; it returns null when no listener has been set.
     */
    public static final BaseFooterAdapter.ItemClickListener getListener(TaskRewardAdapter adapter) {
        return adapter.listener;
    }


    public final void setListener(@NotNull BaseFooterAdapter.ItemClickListener<TaskDispatchResponseBean.Task> listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TaskViewHolder) {
            // Indexes items with the holder's current adapter position rather than with the
            // position argument.
            bindTask((TaskViewHolder) holder, items.get(((TaskViewHolder) holder).getAdapterPosition()));
        }
    }


    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Only one layout is used. getItemViewType is not overridden here, so viewType is always
        // the default and every holder is a TaskViewHolder.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_clock_card_reward_rec_task_layout, parent, false);
        return new TaskViewHolder(view);
    }

    /**
     * Fills one row from a task. getTags must return a non-null list, because its size is read
     * without a check.
     */
    public final void bindTask(@NotNull TaskViewHolder holder, @NotNull TaskDispatchResponseBean.Task task) {
        // Every lookup below goes through this row view. The icon is loaded into the row's
        // ImageFilterView with a rounded-corner radius of getDp(8), set in the request options.
        View itemView = holder.itemView;
        // 设置 图标、名称和描述
        Glide.with(context).load(task.getAppIcon()).apply(new RequestOptions().transform(new RoundedCorners(DensityUtilsKt.getDp(8)))).into((ImageFilterView) itemView.findViewById(R.id.item_normal_app_icon_iv));
        ((TextView) itemView.findViewById(R.id.item_normal_app_name_tv)).setText(task.getAppName());
        ((TextView) itemView.findViewById(R.id.item_normal_app_desc_tv)).setText(task.getRequire());
        // 设置 ‘新上线’ 标识的显示隐藏
        ImageView newOnlineFlag = (ImageView) itemView.findViewById(R.id.item_normal_new_online_flag_iv);
        Intrinsics.checkNotNullExpressionValue(newOnlineFlag, "item_normal_new_online_flag_iv");
        // Shown when isNewOnline is 1; any other value makes it INVISIBLE, which keeps its space.
        ViewExtKt.visibleOrInvisible(newOnlineFlag, task.isNewOnline() == 1);
        // 设置 任务类型
        List<TaskDispatchResponseBean.TagBean> tags = task.getTags();
        // Three cases by tag count. One tag shows only the first label. Two or more show both
        // labels, filled from the first two tags, and any further tags are ignored. No tags falls
        // back to the task's type description in the first label.
        if (tags.size() == 1) {
            TextView typeLabel = (TextView) itemView.findViewById(R.id.item_normal_app_type_tv);
            Intrinsics.checkNotNullExpressionValue(typeLabel, "item_normal_app_type_tv");
            ViewExtKt.visible(typeLabel);
            TextView secondTypeLabel = (TextView) itemView.findViewById(R.id.item_normal_app_type_tv2);
            Intrinsics.checkNotNullExpressionValue(secondTypeLabel, "item_normal_app_type_tv2");
            ViewExtKt.gone(secondTypeLabel);

            ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv)).setText(tags.get(0).getTag());
            // Tag type 14 gets one background and text colour pair, and every other tag type gets
            // the other, so the shown label is fully restyled on each bind.
            if (tags.get(0).getTagType() == 14) {
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv)).setBackgroundResource(R.drawable.ic_task_dispatch_adapter_5);
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv)).setTextColor(Color.parseColor("#4ECD4A"));
            } else {
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv)).setBackgroundResource(R.drawable.ic_task_dispatch_adapter_8);
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv)).setTextColor(Color.parseColor("#FF5067"));
            }

        } else if (tags.size() > 1) {
            TextView typeLabel = (TextView) itemView.findViewById(R.id.item_normal_app_type_tv);
            Intrinsics.checkNotNullExpressionValue(typeLabel, "item_normal_app_type_tv");
            ViewExtKt.visible(typeLabel);
            TextView secondTypeLabel = (TextView) itemView.findViewById(R.id.item_normal_app_type_tv2);
            Intrinsics.checkNotNullExpressionValue(secondTypeLabel, "item_normal_app_type_tv2");
            ViewExtKt.visible(secondTypeLabel);

            ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv)).setText(tags.get(0).getTag());
            // Applies the same tag-type rule as the single-tag case to each of the two labels in
            // turn, first for tags.get(0), then below for tags.get(1).
            if (tags.get(0).getTagType() == 14) {
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv)).setBackgroundResource(R.drawable.ic_task_dispatch_adapter_5);
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv)).setTextColor(Color.parseColor("#4ECD4A"));
            } else {
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv)).setBackgroundResource(R.drawable.ic_task_dispatch_adapter_8);
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv)).setTextColor(Color.parseColor("#FF5067"));
            }

            ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv2)).setText(tags.get(1).getTag());
            if (tags.get(1).getTagType() == 14) {
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv2)).setBackgroundResource(R.drawable.ic_task_dispatch_adapter_5);
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv2)).setTextColor(Color.parseColor("#4ECD4A"));
            } else {
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv2)).setBackgroundResource(R.drawable.ic_task_dispatch_adapter_8);
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv2)).setTextColor(Color.parseColor("#FF5067"));
            }
        } else {
            // With no tags, the second label is hidden and the first shows getTypeDesc, coloured
            // by isCPLTask rather than by a tag type.
            TextView secondTypeLabel = (TextView) itemView.findViewById(R.id.item_normal_app_type_tv2);
            Intrinsics.checkNotNullExpressionValue(secondTypeLabel, "item_normal_app_type_tv2");
            ViewExtKt.gone(secondTypeLabel);

            ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv)).setText(task.getTypeDesc());
            // isCPLTask of 1 picks one colour and background pair; any other value picks the
            // other.
            if (task.isCPLTask() == 1) {
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv)).setTextColor(Color.parseColor("#09AEFF"));
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv)).setBackgroundResource(R.drawable.ic_task_dispatch_adapter_6);
            } else {
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv)).setTextColor(Color.parseColor("#FF9300"));
                ((TextView) itemView.findViewById(R.id.item_normal_app_type_tv)).setBackgroundResource(R.drawable.ic_task_dispatch_adapter_9);
            }
        }

        // 设置金额
        SpecialNumberTextView rewardView = (SpecialNumberTextView) itemView.findViewById(R.id.item_normal_reward_money_tv);
        // Throws if the row layout lacks the reward view, before any of its three parts are set.
        Intrinsics.checkNotNullExpressionValue(rewardView, "");
        // The reward is set as three separate texts; only the center part is resized below.
        rewardView.setLeftText(task.getRewardMoneyLeftText(), "", 0);
        rewardView.setCenterText(task.getRewardMoneyCenterText());
        rewardView.setRightText(task.getRewardMoneyRightText(), "", 0);
        // 设置字体
        if (task.isFragment() == 1) {
            // isFragment of 1 sets the center text size to 12, and any other value sets 20. Both
            // branches set a size, so a recycled row never keeps the other one.
            rewardView.setCenterTextSize(12.0F);
        } else {
            rewardView.setCenterTextSize(20.0F);
        }


        TextView doubleLabel = (TextView) itemView.findViewById(R.id.item_normal_double_tv);
        Intrinsics.checkNotNullExpressionValue(doubleLabel, "item_normal_double_tv");
        // Shown only when isUseCard is 1, otherwise GONE, so it takes no space.
        ViewExtKt.visibleOrGone(doubleLabel, task.isUseCard() == 1);

        // Status values 0 to 4 share one label and background, 5 gets another, and any other
        // value, negative ones included, hides the flag with GONE.
        switch (task.getStatus()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4: {
                TextView statusFlag = (TextView) itemView.findViewById(R.id.item_normal_flag_tv);
                Intrinsics.checkNotNullExpressionValue(statusFlag, "item_normal_flag_tv");
                ViewExtKt.visible(statusFlag);
                ((TextView) itemView.findViewById(R.id.item_normal_flag_tv)).setBackgroundResource(R.drawable.ic_task_dispatch_adapter_2);
                ((TextView) itemView.findViewById(R.id.item_normal_flag_tv)).setText("正在玩");
                break;
            }
            case 5: {
                TextView statusFlag = (TextView) itemView.findViewById(R.id.item_normal_flag_tv);
                Intrinsics.checkNotNullExpressionValue(statusFlag, "item_normal_flag_tv");
                ViewExtKt.visible(statusFlag);
                ((TextView) itemView.findViewById(R.id.item_normal_flag_tv)).setBackgroundResource(R.drawable.ic_task_dispatch_adapter_4);
                ((TextView) itemView.findViewById(R.id.item_normal_flag_tv)).setText("待领赏");
                break;
            }
            default: {
                TextView statusFlag = (TextView) itemView.findViewById(R.id.item_normal_flag_tv);
                Intrinsics.checkNotNullExpressionValue(statusFlag, "item_normal_flag_tv");
                ViewExtKt.gone(statusFlag);
                break;
            }
        }

        ConstraintLayout getTaskLayout = (ConstraintLayout) itemView.findViewById(R.id.item_normal_get_task_layout);
        // A new listener replaces the one from the previous bind, so a recycled row never reports
        // an old task. 800 is the debounce interval, compared with differences of
        // System.currentTimeMillis, so it is in milliseconds.
        getTaskLayout.setOnClickListener(new TaskClickListener(getTaskLayout, 800, this, task, holder));
    }
}
