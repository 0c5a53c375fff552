/*
 * Lists a task's extra rewards as amount chips, labeling each amount by its reward type and
 * showing the add view after every chip except the last.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.CPLTaskDetailBean;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class ExtRewardAdapter extends BaseFooterAdapter<CPLTaskDetailBean.TaskList.ExtRewardBean> {
    /**
     * Kept so the list size is available when deciding which row is last.
     */
    public final List<CPLTaskDetailBean.TaskList.ExtRewardBean> extRewards;

    public ExtRewardAdapter(Context mContext, List<CPLTaskDetailBean.TaskList.ExtRewardBean> extRewards) {
        super(mContext, extRewards, R.layout.item_ext_reward);
        this.extRewards = extRewards;
    }

    @Override
    public void bindItem(CPLTaskDetailBean.TaskList.ExtRewardBean itemData, RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        SpecialNumberTextView rewardView = (SpecialNumberTextView) itemView.findViewById(R.id.item_cpl_task_recharge_current_rule_reward_tv);
        rewardView.setCenterText(itemData.getMoney());
        // The type picks the unit suffix for values 0 to 3. Any other type keeps whatever suffix
        // the recycled view last had.
        switch (itemData.getType()) {
            case 0:
                rewardView.setRightText("元补贴");
                break;
            case 1:
                rewardView.setRightText("元加奖券");
                break;
            case 2:
                rewardView.setRightText("元签到赏金");
                break;
            case 3:
                rewardView.setRightText("元现金红包");
                break;
        }
        TextView addView = (TextView) itemView.findViewById(R.id.item_cpl_task_recharge_current_rule_add_tv);
        // With three rewards, positions 0 and 1 show the add view and position 2 hides it. Both
        // branches set visibility because rows are recycled.
        if (holder.getAdapterPosition() == extRewards.size() - 1) {
            ViewExtKt.gone(addView);
        } else {
            ViewExtKt.visible(addView);
        }
    }

}
