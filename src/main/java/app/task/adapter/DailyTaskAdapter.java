/*
 * Binds a list of tasks into a RecyclerView using two layouts. Items whose type is 10 get the
 * daily layout and DailyTaskViewHolder; every other item gets the day-task layout and
 * DayTaskViewHolder. Views are looked up with findViewById on each bind, and the branches set the
 * same views to opposite states, so a recycled holder does not keep an earlier item's look.
 * Day-task items with a positive wait start a countdown, and a per-bind Ref.BooleanRef tells their
 * tap handler whether the wait is over. Taps go to the TaskActionListener given to
 * setItemCallback, and early taps show the text given to setToast.
 */
package app.task.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.RespDailyTaskIndexBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.widget.CountDownTextView;

import kotlin.jvm.internal.Ref;

import java.util.List;

/**
 * 每日任务列表，两种条目样式
 */
public final class DailyTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list itself, so getItemCount and each bind read whatever
     * that list holds at the time.
     */
    public final List<RespDailyTaskIndexBean.BaseWelfareTask> tasks;
    /**
     * Used to inflate both layouts, resolve the tag drawables and load the app icon.
     */
    public final Context context;
    /**
     * Text shown by TaskClickListener when a day-task item is tapped while its countdown still
     * runs.
     */
    public String toast;
    /**
     * Null until setItemCallback is called; each click listener checks for null and drops the tap
     * in that case.
     */
    public TaskActionListener itemCallback;

    /**
     * toast starts as an empty string and itemCallback as null; both are changed later only
     * through their setters.
     */
    public DailyTaskAdapter(Context mContext, List<RespDailyTaskIndexBean.BaseWelfareTask> mDatas) {
        this.context = mContext;
        this.tasks = mDatas;
        this.toast = "";
    }

    /**
     * Static accessor the package's click listeners use to read the callback at tap time, so a
     * callback set after binding still receives taps.
     */
    public static final TaskActionListener getItemCallback(DailyTaskAdapter adapter) {
        return adapter.itemCallback;
    }

    /**
     * Read by TaskClickListener when a tap happens, so the current toast text is used rather than
     * the text at bind time.
     */
    public static final String getToast(DailyTaskAdapter adapter) {
        return adapter.toast;
    }

    public final void setToast(String toast) {
        this.toast = toast;
    }

    public final void setItemCallback(TaskActionListener itemClickCallBack) {
        this.itemCallback = itemClickCallBack;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 10 maps to view type 2, which is the daily layout. Every other type maps to 1,
        // which onCreateViewHolder inflates as the day-task layout.
        return tasks.get(position).getType() == 10 ? 2 : 1;
    }

    /**
     * Sets the tag's text, then picks the text colour and background drawable by tag type. Types
     * 1, 2, 6 and 8 each have their own pair; any other type, for example 3, falls to the default
     * pair.
     */
    public final void bindTagStyle(TextView textView, RespDailyTaskIndexBean.Task.Tag tag) {
        textView.setText(tag.getTag());
        switch (tag.getType()) {
            case 1:
                textView.setTextColor(Color.WHITE);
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
        }
    }

    /**
     * The branch is chosen by holder class rather than by view type, so the layout inflated in
     * onCreateViewHolder decides which view ids are looked up.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is read from the position argument passed to this bind.
        RespDailyTaskIndexBean.BaseWelfareTask task = tasks.get(position);
        if (holder instanceof DayTaskViewHolder) {
            // A fresh flag for each bind, shared by the CountdownListener and TaskClickListener
            // below. It ends up true in the finished and ready states, and false only while a
            // countdown runs.
            final Ref.BooleanRef isOver = new Ref.BooleanRef();
            View itemView = holder.itemView;
            // Highlight controls three things together: the outer view, the paper clip and the
            // inner background. The else branch reverses all three for holders recycled from a
            // highlighted item.
            if (task.getHighLight()) {
                View item_day_task_list_out_view = itemView.findViewById(R.id.item_day_task_list_out_view);
                ViewExtKt.visible(item_day_task_list_out_view);

                ImageView item_iv_paper_clip = (ImageView) itemView.findViewById(R.id.item_iv_paper_clip);
                ViewExtKt.visible(item_iv_paper_clip);

                ((ConstraintLayout) itemView.findViewById(R.id.item_day_task_list_inner_view))
                        .setBackgroundResource(R.drawable.ic_daily_task_adapter_2);
            } else {
                ((ConstraintLayout) itemView.findViewById(R.id.item_day_task_list_inner_view))
                        .setBackgroundResource(R.drawable.ic_daily_task_adapter_1);

                View item_day_task_list_out_view = itemView.findViewById(R.id.item_day_task_list_out_view);
                ViewExtKt.gone(item_day_task_list_out_view);

                ImageView item_iv_paper_clip = (ImageView) itemView.findViewById(R.id.item_iv_paper_clip);
                ViewExtKt.gone(item_iv_paper_clip);
            }

            ((TextView) itemView.findViewById(R.id.item_tv_day_task_title)).setText(task.getTitle());
            ((TextView) itemView.findViewById(R.id.item_tv_day_task_subtitle)).setText(task.getDesc());
            ((TextView) itemView.findViewById(R.id.item_tv_day_task_count))
                    .setText("（" + task.getCurrentTimes() + "/" + task.getBaseTimes() + "）");

            ((TextView) itemView.findViewById(R.id.item_day_task_btn_tv)).setText(task.getBtn());

            // Exactly one of three states is applied: finished today, waiting with a positive
            // spaceSeconds, or ready. Because the finished check comes first, it wins even when
            // spaceSeconds is still positive.
            if (task.getTodayIsOver()) {
                // 当天任务全部完成
                isOver.element = true;
                Group group = (Group) itemView.findViewById(R.id.item_day_task_btn_group);
                ViewExtKt.invisible(group);

                CountDownTextView item_time_wait = (CountDownTextView) itemView.findViewById(R.id.item_time_wait);
                ViewExtKt.gone(item_time_wait);
            } else if (task.getSpaceSeconds() > 0L) { // 任务倒计时中，还未开始
                // While waiting, the button group is made invisible rather than gone. cancelTimer
                // is called before startCountDown because a recycled view may still carry a
                // countdown from an earlier bind.
                isOver.element = false;
                Group group = (Group) itemView.findViewById(R.id.item_day_task_btn_group);
                ViewExtKt.invisible(group);

                CountDownTextView item_time_wait = (CountDownTextView) itemView.findViewById(R.id.item_time_wait);
                ViewExtKt.visible(item_time_wait);

                ((CountDownTextView) itemView.findViewById(R.id.item_time_wait)).cancelTimer();
                ((CountDownTextView) itemView.findViewById(R.id.item_time_wait))
                        .startCountDown(task.getSpaceSeconds(), new CountdownListener(itemView, isOver));
            } else { // 任务开始，倒计时结束
                // Ready state, reached when spaceSeconds is zero or negative: the flag is true,
                // the button group is shown and the wait view is gone.
                isOver.element = true;
                Group item_day_task_btn_group = (Group) itemView.findViewById(R.id.item_day_task_btn_group);
                ViewExtKt.visible(item_day_task_btn_group);

                CountDownTextView item_time_wait = (CountDownTextView) itemView.findViewById(R.id.item_time_wait);
                ViewExtKt.gone(item_time_wait);
            }

            // The complete label depends on todayIsOver alone, not on which of the three states
            // above was applied.
            TextView item_day_task_complete = (TextView) itemView.findViewById(R.id.item_day_task_complete);
            ViewExtKt.visibleOrGone(item_day_task_complete, task.getTodayIsOver());

            ((TextView) itemView.findViewById(R.id.item_tv_coin_reward)).setText(String.valueOf(task.getBaseReward()));
            // Uses an 800 ms debounce. The listener holds the same isOver object, so when
            // CountdownListener sets it true later, this listener switches from showing the toast
            // to forwarding taps without a rebind.
            itemView.setOnClickListener(new TaskClickListener(itemView, 800L, isOver, this, task, holder));
        } else if (holder instanceof DailyTaskViewHolder) {
            View itemView = holder.itemView;
            // The finished look shows the complete label and the divider line, makes the button
            // group invisible, and hides the outer background and the clip. The active look
            // reverses each of these. Both branches set the outer and inner layout backgrounds,
            // one to a drawable and the other to null.
            if (task.getTodayIsOver()) {
                ImageView item_daily_paper_clip = (ImageView) itemView.findViewById(R.id.item_daily_paper_clip);
                ViewExtKt.gone(item_daily_paper_clip);

                Group item_daily_task_btn_group = (Group) itemView.findViewById(R.id.item_daily_task_btn_group);
                ViewExtKt.invisible(item_daily_task_btn_group);

                TextView item_daily_task_complete = (TextView) itemView.findViewById(R.id.item_daily_task_complete);
                ViewExtKt.visible(item_daily_task_complete);

                View item_daily_task_line = itemView.findViewById(R.id.item_daily_task_line);
                ViewExtKt.visible(item_daily_task_line);

                View item_daily_task_out_bg = itemView.findViewById(R.id.item_daily_task_out_bg);
                ViewExtKt.gone(item_daily_task_out_bg);

                ((ConstraintLayout) itemView.findViewById(R.id.item_daily_task_layout))
                        .setBackgroundResource(R.drawable.ic_daily_task_adapter_1);
                ((ConstraintLayout) itemView.findViewById(R.id.item_daily_task_inner_layout))
                        .setBackground(null);
            } else {
                View item_daily_task_out_bg = itemView.findViewById(R.id.item_daily_task_out_bg);
                ViewExtKt.visible(item_daily_task_out_bg);

                ImageView item_daily_paper_clip = (ImageView) itemView.findViewById(R.id.item_daily_paper_clip);
                ViewExtKt.visible(item_daily_paper_clip);

                ((ConstraintLayout) itemView.findViewById(R.id.item_daily_task_layout))
                        .setBackground(null);
                ((ConstraintLayout) itemView.findViewById(R.id.item_daily_task_inner_layout))
                        .setBackgroundResource(R.drawable.ic_daily_task_adapter_2);

                View item_daily_task_line = itemView.findViewById(R.id.item_daily_task_line);
                ViewExtKt.gone(item_daily_task_line);

                Group item_daily_task_btn_group = (Group) itemView.findViewById(R.id.item_daily_task_btn_group);
                ViewExtKt.visible(item_daily_task_btn_group);

                TextView item_daily_task_complete = (TextView) itemView.findViewById(R.id.item_daily_task_complete);
                ViewExtKt.gone(item_daily_task_complete);
            }

            ((TextView) itemView.findViewById(R.id.item_daily_title)).setText(task.getTitle());

            // The playing label needs isPlaying() to equal 1 and the task not to be finished
            // today.
            TextView item_daily_playing = (TextView) itemView.findViewById(R.id.item_daily_playing);
            ViewExtKt.visibleOrGone(item_daily_playing, task.getTask().isPlaying() == 1 && !task.getTodayIsOver());

            // The reset button is shown only while the task is not finished today; its listener is
            // attached below in either case.
            TextView dialog_daily_reset = (TextView) itemView.findViewById(R.id.dialog_daily_reset);
            ViewExtKt.visibleOrGone(dialog_daily_reset, !task.getTodayIsOver());

            ImageFilterView item_daily_task_iv = (ImageFilterView) itemView.findViewById(R.id.item_daily_task_iv);
            GlideUtilsKt.loadUrl(item_daily_task_iv, context, task.getTask().getAppIcon());

            // The stage label is gone when the stage equals the empty string; its text is set
            // either way.
            TextView item_daily_task_stage = (TextView) itemView.findViewById(R.id.item_daily_task_stage);
            ViewExtKt.visibleOrGone(item_daily_task_stage, !"".equals(task.getTask().getStage()));
            ((TextView) itemView.findViewById(R.id.item_daily_task_stage)).setText(task.getTask().getStage());
            ((TextView) itemView.findViewById(R.id.item_daily_task_name)).setText(task.getTask().getAppName());
            ((TextView) itemView.findViewById(R.id.item_daily_task_tv1)).setText(task.getTask().getRewardMoneyLeftText());
            ((TextView) itemView.findViewById(R.id.item_daily_task_reward)).setText(task.getTask().getRewardMoneyCenterText());
            ((TextView) itemView.findViewById(R.id.item_daily_task_desc)).setText(task.getTask().getAppDesc());
            ((TextView) itemView.findViewById(R.id.item_daily_task_subtitle)).setText(task.getDesc());
            ((TextView) itemView.findViewById(R.id.item_daily_task_count))
                    .setText("（" + task.getCurrentTimes() + "/" + task.getBaseTimes() + "）");
            ((TextView) itemView.findViewById(R.id.item_daily_task_btn_tv)).setText(task.getBtn());

            // Shows one tag view per tag, up to three. Size 0 hides all three, sizes 1 and 2 show
            // that many, and any larger size shows all three and styles tags 0 to 2. With 5 tags,
            // tags 3 and 4 are not shown.
            switch(task.getTask().getTags().size()) {
                case 0:
                    TextView item_cpl_like_tag_tv_1 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_1);
                    ViewExtKt.gone(item_cpl_like_tag_tv_1);

                    TextView item_cpl_like_tag_tv_2 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_2);
                    ViewExtKt.gone(item_cpl_like_tag_tv_2);

                    TextView item_cpl_like_tag_tv_3 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_3);
                    ViewExtKt.gone(item_cpl_like_tag_tv_3);
                    break;
                case 1:
                    TextView item_cpl_like_tag_tv_1_1 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_1);
                    ViewExtKt.visible(item_cpl_like_tag_tv_1_1);

                    TextView item_cpl_like_tag_tv_2_1 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_2);
                    ViewExtKt.gone(item_cpl_like_tag_tv_2_1);

                    TextView item_cpl_like_tag_tv_3_1 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_3);
                    ViewExtKt.gone(item_cpl_like_tag_tv_3_1);

                    TextView item_cpl_like_tag_tv_1_2 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_1);
                    bindTagStyle(item_cpl_like_tag_tv_1_2, task.getTask().getTags().get(0));
                    break;
                case 2:
                    TextView item_cpl_like_tag_tv_1_3 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_1);
                    ViewExtKt.visible(item_cpl_like_tag_tv_1_3);

                    TextView item_cpl_like_tag_tv_2_2 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_2);
                    ViewExtKt.visible(item_cpl_like_tag_tv_2_2);

                    TextView item_cpl_like_tag_tv_3_2 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_3);
                    ViewExtKt.gone(item_cpl_like_tag_tv_3_2);

                    TextView item_cpl_like_tag_tv_1_4 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_1);
                    bindTagStyle(item_cpl_like_tag_tv_1_4, task.getTask().getTags().get(0));

                    TextView item_cpl_like_tag_tv_2_3 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_2);
                    bindTagStyle(item_cpl_like_tag_tv_2_3, task.getTask().getTags().get(1));
                    break;
                default:
                    TextView item_cpl_like_tag_tv_1_5 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_1);
                    ViewExtKt.visible(item_cpl_like_tag_tv_1_5);

                    TextView item_cpl_like_tag_tv_2_4 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_2);
                    ViewExtKt.visible(item_cpl_like_tag_tv_2_4);

                    TextView item_cpl_like_tag_tv_3_3 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_3);
                    ViewExtKt.visible(item_cpl_like_tag_tv_3_3);

                    TextView item_cpl_like_tag_tv_1_6 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_1);
                    bindTagStyle(item_cpl_like_tag_tv_1_6, task.getTask().getTags().get(0));

                    TextView item_cpl_like_tag_tv_2_5 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_2);
                    bindTagStyle(item_cpl_like_tag_tv_2_5, task.getTask().getTags().get(1));

                    TextView item_cpl_like_tag_tv_3_4 = (TextView) itemView.findViewById(R.id.item_cpl_like_tag_tv_3);
                    bindTagStyle(item_cpl_like_tag_tv_3_4, task.getTask().getTags().get(2));
                    break;
            }
            // The reset button and the whole item get separate 800 ms debounced listeners. Each
            // reads getAdapterPosition when tapped rather than using the bind position.
            TextView resetView = (TextView) itemView.findViewById(R.id.dialog_daily_reset);
            resetView.setOnClickListener(new ResetClickListener(resetView, 800L, this, task, holder));
            itemView.setOnClickListener(new ItemClickListener(itemView, 800L, this, task, holder));
        }
    }

    /**
     * Inflates with attachToRoot false so RecyclerView does the attaching. Any view type other
     * than 1 or 2 falls back to the day-task layout, the same layout as type 1.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder newViewHolder;
        switch(viewType) {
            case 1:
                View view = LayoutInflater.from(context).inflate(R.layout.item_day_task_list_layout, parent, false);
                newViewHolder = new DayTaskViewHolder(view);
                break;
            case 2:
                View view_daily = LayoutInflater.from(context).inflate(R.layout.item_daily_task_layout, parent, false);
                newViewHolder = new DailyTaskViewHolder(view_daily); // 每日
                break;
            default:
                View view_default = LayoutInflater.from(context).inflate(R.layout.item_day_task_list_layout, parent, false);
                newViewHolder = new DayTaskViewHolder(view_default);
        }
        return newViewHolder;
    }

    /**
     * Holds no fields of its own; the class alone tells onBindViewHolder and TaskClickListener
     * which layout this holder carries.
     */
    public static final class DayTaskViewHolder extends RecyclerView.ViewHolder {

        public DayTaskViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 每日
    public static final class DailyTaskViewHolder extends RecyclerView.ViewHolder {

        public DailyTaskViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives taps forwarded by the package's click listeners. position is the holder's adapter
     * position at tap time, which RecyclerView reports as NO_POSITION when the holder has no
     * current position.
     */
    public interface TaskActionListener {

        /**
         * Called by TaskClickListener for day-task items and by ItemClickListener for daily items.
         */
        void onItemClick(RespDailyTaskIndexBean.BaseWelfareTask task_model, int position);


        /**
         * Called by ResetClickListener when the daily layout's reset button is tapped.
         */
        void onResetClick(RespDailyTaskIndexBean.BaseWelfareTask taskModel, int position);

    }

}
