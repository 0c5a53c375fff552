/*
 * Binds each daily-task progress rule into a row. A background view is shown only for completed
 * rules, and the time label shows the rule's step value followed by a unit suffix chosen by
 * unitType. Callers set unitType through setUnitType before the rows bind. Rows that are already
 * bound keep their old suffix until they are bound again.
 */
package app.task.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.RespDailyTaskIndexBean;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class DailyTaskRuleAdapter extends BaseFooterAdapter<RespDailyTaskIndexBean.Progress.Rule> {

    /**
     * Unit selector read on every bind. The default is 0.
     */
    public int unitType;

    public DailyTaskRuleAdapter(Context context, List<RespDailyTaskIndexBean.Progress.Rule> list) {
        super(context, list, R.layout.item_daily_task_rule);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindItem(RespDailyTaskIndexBean.Progress.Rule itemData, RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        ViewExtKt.visibleOrGone(itemView.findViewById(R.id.view_bg), itemData.isComplete());
        // Only the value 1 picks minutes, and every other value, including the default 0, falls
        // back to the count suffix. For example, step 5 shows 5分钟 when unitType is 1 and 5次
        // otherwise.
        if (unitType == 1) {
            ((TextView) itemView.findViewById(R.id.tv_time)).setText(itemData.getStepValue() + "分钟");
        } else {
            ((TextView) itemView.findViewById(R.id.tv_time)).setText(itemData.getStepValue() + "次");
        }
    }

    public final void setUnitType(int unitType) {
        this.unitType = unitType;
    }
}
