/*
 * Binds each advanced welfare task to one row of the item_advanced_welfare_task layout. It copies
 * the bean's title, description and button text into three text views, and BaseFooterAdapter
 * drives the list through the bindItem hook this class overrides.
 */
package app.task.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.RespDailyTaskIndexBean;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class AdvancedWelfareTaskAdapter extends BaseFooterAdapter<RespDailyTaskIndexBean.AdvancedWelfareTaskList> {

    public AdvancedWelfareTaskAdapter(Context context, List<RespDailyTaskIndexBean.AdvancedWelfareTaskList> list) {
        super(context, list, R.layout.item_advanced_welfare_task, false, 8, null);
    }

    @Override
    public void bindItem(RespDailyTaskIndexBean.AdvancedWelfareTaskList itemData, RecyclerView.ViewHolder holder) {
        // Views are looked up with findViewById on every bind, and nothing is cached in the
        // holder; the ids keep their item_daily_other prefix.
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.item_daily_other_task_title)).setText(itemData.getTitle());
        ((TextView) itemView.findViewById(R.id.item_daily_other_task_subtitle)).setText(itemData.getDesc());
        ((TextView) itemView.findViewById(R.id.item_daily_other_btn_tv)).setText(itemData.getBtn());
    }
}
