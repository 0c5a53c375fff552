/*
 * Binds task items into rows showing the icon, name, stage and preview time, plus the first two
 * tags when there are at least two; with fewer, both tag texts are cleared. A button's label and
 * style follow the item status and the appointment status. Every bind also attaches a
 * DebouncedClickListener to the whole row, which reaches the base adapter's item listener through
 * itemListenerOf.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.TaskListByTypeResponseBean;
import com.xz.fksj.utils.GlideUtilsKt;

import app.base.BaseFooterAdapter;

import kotlin.text.StringsKt;

import java.util.List;

public final class TaskListAdapter2 extends BaseFooterAdapter<TaskListByTypeResponseBean.TaskItem> {
    /**
     * Context kept for loading the app icon through GlideUtilsKt.
     */
    public final Context context;

    public TaskListAdapter2(Context mContext, List<TaskListByTypeResponseBean.TaskItem> list) {
        super(mContext, list, R.layout.item_task_list_adapter2);
        context = mContext;
    }

    // Gives the click listener access to the item listener of the base adapter
    public static final BaseFooterAdapter.ItemClickListener itemListenerOf(TaskListAdapter2 adapter) {
        return adapter.getListener();
    }

    @Override
    public void bindItem(TaskListByTypeResponseBean.TaskItem itemData, RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        ImageFilterView iconView = (ImageFilterView) itemView.findViewById(R.id.item_icon_iv);
        GlideUtilsKt.loadUrl(iconView, context, itemData.getAppIcon());
        ((TextView) itemView.findViewById(R.id.item_tv_game_name)).setText(itemData.getAppName());
        ((TextView) itemView.findViewById(R.id.item_stage_tv)).setText(itemData.getStage());
        TextView stageView = (TextView) itemView.findViewById(R.id.item_stage_tv);
        // The stage line is hidden when the stage is blank, so a text made only of spaces hides it
        // as well.
        ViewExtKt.visibleOrGone(stageView, !StringsKt.isBlank(itemData.getStage()));
        ((TextView) itemView.findViewById(R.id.item_tv_date)).setText(itemData.getPreviewTimeText());
        //多个标签时刷新额外奖励
        if (itemData.getTags().size() > 1) {
            ((TextView) itemView.findViewById(R.id.item_tv_total_reward)).setText(itemData.getTags().get(0).getTag());
            ((TextView) itemView.findViewById(R.id.item_tv_first_reward)).setText(itemData.getTags().get(1).getTag());
        } else {
            ((TextView) itemView.findViewById(R.id.item_tv_total_reward)).setText("");
            ((TextView) itemView.findViewById(R.id.item_tv_first_reward)).setText("");
        }

        TextView appointmentButton = (TextView) itemView.findViewById(R.id.item_appointment_btn);
        // Item status 0 shows the appointment state. Every other status shows 去试玩 in white on its
        // own drawable.
        if (itemData.getItemStatus() == 0) {
            // Appointment status 0 offers 预约 in white on a drawable. Any other value shows 已预约 in
            // red with no background.
            if (itemData.getAppointmentStatus() == 0) {
                appointmentButton.setText("预约");
                appointmentButton.setTextColor(Color.WHITE);
                appointmentButton.setBackgroundResource(R.drawable.ic_task_list_adapter2_1);
            } else {
                appointmentButton.setTextColor(Color.parseColor("#FF3953"));
                appointmentButton.setText("已预约");
                // Resource id 0 clears the background, which a recycled row may still carry from
                // another style.
                appointmentButton.setBackgroundResource(0);
            }
        } else {
            appointmentButton.setText("去试玩");
            appointmentButton.setTextColor(Color.WHITE);
            appointmentButton.setBackgroundResource(R.drawable.ic_task_list_adapter2_2);
        }

        // Clicks anywhere on the row pass through an 800 ms debounce to the item listener, which
        // receives the item and its current position.
        itemView.setOnClickListener(new DebouncedClickListener(itemView, 800L, this, itemData, holder));
    }
}
