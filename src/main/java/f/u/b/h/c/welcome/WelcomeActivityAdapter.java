/*
 * Binds welcome-screen activity entries into rows with a title, a subtitle and a three-part
 * description. The description's before, middle and unit pieces fill the left, centre and right
 * slots of a SpecialNumberTextView. Because the description object is read directly, each item
 * needs a non-null desc.
 */
package f.u.b.h.c.welcome;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.WelcomeDispatchResponseBean;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class WelcomeActivityAdapter extends BaseFooterAdapter<WelcomeDispatchResponseBean.ActivityList> {

    public WelcomeActivityAdapter(Context context, List<WelcomeDispatchResponseBean.ActivityList> list) {
        super(context, list, R.layout.item_welcome_activity);
    }

    @Override
    public void bindItem(WelcomeDispatchResponseBean.ActivityList itemData, RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        TextView item_welcome_dispatch_task_title_tv = itemView.findViewById(R.id.item_welcome_dispatch_task_title_tv);
        item_welcome_dispatch_task_title_tv.setText(itemData.getTitle());
        TextView item_welcome_dispatch_task_sub_title_tv = itemView.findViewById(R.id.item_welcome_dispatch_task_sub_title_tv);
        item_welcome_dispatch_task_sub_title_tv.setText(itemData.getSubTitle());
        SpecialNumberTextView item_welcome_dispatch_task_des_tv = itemView.findViewById(R.id.item_welcome_dispatch_task_des_tv);
        // getDesc() is read three times per bind. A null desc throws here, after the title and
        // subtitle have already been set but before any description slot is filled.
        item_welcome_dispatch_task_des_tv.setLeftText(itemData.getDesc().getBefore());
        item_welcome_dispatch_task_des_tv.setCenterText(itemData.getDesc().getMid());
        item_welcome_dispatch_task_des_tv.setRightText(itemData.getDesc().getUnit());
    }

}
