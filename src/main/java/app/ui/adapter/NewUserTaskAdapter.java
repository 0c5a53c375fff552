/*
 * Binds new-user task entries into item_new_user_task rows. Each row shows the app name and icon,
 * a tag on the first row only, and a selected or unselected look taken from the entry's select
 * flag. A tap on a row passes an 800 ms debounce and then reports the row's adapter position to
 * the listener set through setListener. The listener field is read at tap time, so it can be set
 * or replaced after rows are bound; while it is null, taps do nothing more.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFooterAdapter;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.NewUserTaskDataBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.utils.callback.NewUserTaskListItemListener;

import java.util.List;

public final class NewUserTaskAdapter extends BaseFooterAdapter<NewUserTaskDataBean.ListBean> {

    private final Context context;

    /**
     * Optional; stays null until setListener is called.
     */
    private NewUserTaskListItemListener listener;

    public NewUserTaskAdapter(Context context, List<NewUserTaskDataBean.ListBean> list) {
        super(context, list, R.layout.item_new_user_task);
        this.context = context;
    }

    public final void setListener(NewUserTaskListItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(NewUserTaskDataBean.ListBean itemData, RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView.findViewById(R.id.item_app_name)).setText(itemData.getApp().getAppName());
        GlideUtilsKt.loadUrl((ImageFilterView) holder.itemView.findViewById(R.id.item_app_icon_iv), context, itemData.getApp().getIconUrl());
        // Only position 0 shows the tag; other rows use invisible, so the tag's space is still
        // reserved.
        if (holder.getAdapterPosition() == 0) {
            ViewExtKt.visible(holder.itemView.findViewById(R.id.item_iv_tag));
        } else {
            ViewExtKt.invisible(holder.itemView.findViewById(R.id.item_iv_tag));
        }

        if (itemData.isSelect()) {
            holder.itemView.findViewById(R.id.cl_container).setBackgroundResource(R.drawable.ic_new_user_task_adapter_2);
            ViewExtKt.visible(holder.itemView.findViewById(R.id.fl_select_tip));
        } else {
            holder.itemView.findViewById(R.id.cl_container).setBackgroundResource(R.drawable.ic_new_user_task_adapter_1);
            ViewExtKt.invisible(holder.itemView.findViewById(R.id.fl_select_tip));
        }

        View view = holder.itemView;
        // 800ms 内的重复点击被忽略
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Both the stamp read and the stamp write go through the helper with the item view
                // as key, so the 800 ms window is tracked per row view.
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(view) > 800L || view instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(view, currentTimeMillis);
                    NewUserTaskListItemListener listener = NewUserTaskAdapter.this.listener;
                    if (listener != null) {
                        // The position is read when the tap happens, not captured at bind time, so
                        // it follows the row if items shift later.
                        listener.itemClick(holder.getAdapterPosition());
                    }
                }
            }
        });
    }
}
