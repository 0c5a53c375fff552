/*
 * Binds task tabs into item_task_tab and tracks the selected tab type as a string id. selectType
 * updates the selection, keeps the prior value in previousTypeId, and then rebinds every row.
 * bindItem turns each tab's id into a string and compares it with the selection to choose the
 * highlighted or plain styling, moving the background between the outer layout and the text.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFooterAdapter;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.TaskDispatchResponseBean;

import java.util.List;
import java.util.Objects;

public final class TaskTabAdapter extends BaseFooterAdapter<TaskDispatchResponseBean.TabType> {

    private final Context mContext;

    /**
     * Starts empty; it is compared as a string with String.valueOf of each tab's id.
     */
    private String selectedTypeId;

    private String previousTypeId;

    public TaskTabAdapter(Context context, List<TaskDispatchResponseBean.TabType> list) {
        super(context, list, R.layout.item_task_tab);
        this.mContext = context;
        this.selectedTypeId = "";
        this.previousTypeId = "";
    }

    @Override
    public void bindItem(TaskDispatchResponseBean.TabType itemData, RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView.findViewById(R.id.item_content_tv)).setText(itemData.getDesc());
        if (Objects.equals(this.selectedTypeId, String.valueOf(itemData.getId()))) {

            holder.itemView.findViewById(R.id.item_content_layout).setBackgroundResource(R.drawable.ic_task_tab_adapter_1);
            TextView contentText = (TextView) holder.itemView.findViewById(R.id.item_content_tv);
            contentText.setBackgroundColor(0);
            contentText.setTextColor(this.mContext.getResources().getColor(R.color.color_task_tab_adapter_1));

        } else {

            holder.itemView.findViewById(R.id.item_content_layout).setBackgroundColor(0);
            TextView contentText = (TextView) holder.itemView.findViewById(R.id.item_content_tv);
            contentText.setBackgroundResource(R.drawable.ic_task_tab_adapter_2);
            contentText.setTextColor(this.mContext.getResources().getColor(R.color.color_card_list_adapter_3));

        }
    }

    /**
     * 再次选中当前类型时取消选中
     */
    public final void selectType(String typeId) {
        this.previousTypeId = this.selectedTypeId;
        // Example: with the selection empty, selectType("5") gives previous empty and selected 5.
        // Calling it again with 5 gives previous 5 and selected empty, and then selectType("7")
        // gives previous empty and selected 7.
        this.selectedTypeId = Objects.equals(typeId, this.previousTypeId) ? "" : typeId;
        // A full rebind is needed because both the newly selected row and the formerly selected
        // row change style.
        notifyDataSetChanged();
    }

    /**
     * @return 之前选中的
     */
    public final String getPreviousTypeId() {
        return this.previousTypeId;
    }

    /**
     * @return 当前选中的
     */
    public final String getSelectedTypeId() {
        return this.selectedTypeId;
    }
}
