/*
 * Reuses the daily-task rule row layout but turns it into a plain decorated cell that ignores the
 * rule data. Every bound row gets a fixed background drawable, and both the completion overlay and
 * the time label are hidden.
 */
package app.task.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.RespDailyTaskIndexBean;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class DailyTaskRuleStyleAdapter extends BaseFooterAdapter<RespDailyTaskIndexBean.Progress.Rule> {

    public DailyTaskRuleStyleAdapter(Context context, List<RespDailyTaskIndexBean.Progress.Rule> list) {
        super(context, list, R.layout.item_daily_task_rule);
    }


    @Override
    public void bindItem(RespDailyTaskIndexBean.Progress.Rule itemData, RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        // The background and visibility are applied on every bind, so any holder this adapter
        // binds ends in the same state whatever it showed before. This adapter never makes the
        // hidden views visible again.
        itemView.findViewById(R.id.item_daily_task_root_layout).setBackgroundResource(R.drawable.ic_daily_task_rule_style_adapter_1);
        ViewExtKt.gone(itemView.findViewById(R.id.view_bg));
        ViewExtKt.gone(itemView.findViewById(R.id.tv_time));

    }
}
