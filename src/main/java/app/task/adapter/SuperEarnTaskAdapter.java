/*
 * Binds task list items into cards showing the app icon loaded from its URL, the play count, the
 * app name and the reward money. Binding also sends an analytics impression the first time each
 * task item is bound. The "already reported" flag is kept on the item object itself, so later
 * rebinds of the same object skip the report.
 */
package app.task.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.TaskListByTypeResponseBean;
import com.xz.fksj.utils.GlideUtilsKt;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class SuperEarnTaskAdapter extends BaseFooterAdapter<TaskListByTypeResponseBean.TaskItem> {

    /**
     * Held for the image loading and analytics calls made during binding.
     */
    public final Context context;

    public SuperEarnTaskAdapter(Context mContext, List<TaskListByTypeResponseBean.TaskItem> list) {
        super(mContext, list, R.layout.item_super_earn_task);
        context = mContext;
    }

    @Override
    public void bindItem(TaskListByTypeResponseBean.TaskItem itemData, RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        //logo地址
        ImageFilterView item_super_earn_list_iv = itemView.findViewById(R.id.item_super_earn_list_iv);
        GlideUtilsKt.loadUrl(item_super_earn_list_iv, context, itemData.getAppIcon());
        TextView item_super_earn_list_count = itemView.findViewById(R.id.item_super_earn_list_count);
        item_super_earn_list_count.setText(itemData.getPlayNum());
        //任务名
        TextView item_super_earn_list_name = itemView.findViewById(R.id.item_super_earn_list_name);
        item_super_earn_list_name.setText(itemData.getAppName());
        TextView item_super_earn_list_reward = itemView.findViewById(R.id.item_super_earn_list_reward);
        item_super_earn_list_reward.setText(itemData.getRewardMoney());
        //汇报展示
        if (!itemData.getSuperEarnReportShow()) {
            MobclickAgent.onEvent(context, "super_eran_task_show_count",String.valueOf(itemData.getTaskId()));
            itemData.setSuperEarnReportShow(true);
        }


    }

}
