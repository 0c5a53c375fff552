/*
 * Lists give-up reasons as single-choice rows through BaseFooterAdapter with the item_reason
 * layout. selectedPosition holds the chosen row. bindItem marks the select icon as selected only
 * on the holder whose adapter position equals that value, and shows the reason text.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFooterAdapter;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.GiveUpReasonDetailResponseBean;

import java.util.List;

public final class ReasonAdapter extends BaseFooterAdapter<GiveUpReasonDetailResponseBean.ReasonBean> {
    /**
     * Starts at -1, meaning no row is selected before the first call to setSelectedPosition.
     */
    public int selectedPosition = -1;

    public ReasonAdapter(@NonNull Context context, @NonNull List<GiveUpReasonDetailResponseBean.ReasonBean> mList) {
        super(context, mList, R.layout.item_reason, false, 8, null);
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh rebinds every row, so moving the selection from 2 to 5 clears the icon on
        // row 2 and sets it on row 5.
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(@NonNull GiveUpReasonDetailResponseBean.ReasonBean itemData, @NonNull RecyclerView.ViewHolder holder) {
        View selectIV = holder.itemView.findViewById(R.id.item_select_iv);
        // Compares the holder's current adapter position rather than the data item, so after list
        // edits the selection stays with the position.
        selectIV.setSelected((selectedPosition == holder.getAdapterPosition()));
        View contentTV = holder.itemView.findViewById(R.id.item_content_tv);
        ((TextView) contentTV).setText(itemData.getReason());
    }
}
