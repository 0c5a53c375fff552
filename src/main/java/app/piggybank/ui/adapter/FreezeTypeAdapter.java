/*
 * Lists fixed-term deposit options as RecyclerView rows, each titled with its number of days and
 * its bonus rate. One option is marked as selected, and taps are reported through the base
 * adapter's item listener. selectedPosition starts at the int default 0, so the first option shows
 * as selected until setSelectedPosition changes it and rebinds all rows. Each bind attaches a new
 * FreezeTypeClickListener that ignores repeat taps within 800 ms.
 */
package app.piggybank.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.RespConfirmCashOutData;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class FreezeTypeAdapter
        extends BaseFooterAdapter<RespConfirmCashOutData.OtherFreezeTypeList> {

    public int selectedPosition;

    /**
     * The same list that is passed to the base constructor. Its size drives the check that hides
     * the divider under the last row.
     */
    public final List<RespConfirmCashOutData.OtherFreezeTypeList> freezeTypes;

    public FreezeTypeAdapter(Context context, List<RespConfirmCashOutData.OtherFreezeTypeList> list) {
        super(context, list, R.layout.item_freeze_type, false, 8, null);
        freezeTypes = list;
    }

    /**
     * Static accessor that lets the nested listener class read the base adapter's listener at tap
     * time.
     */
    public static final BaseFooterAdapter.ItemClickListener getListener(FreezeTypeAdapter freezeTypeAdapter) {
        return freezeTypeAdapter.getListener();
    }

    /**
     * Builds the title from date and rate; for example, date 30 and rate 5 give "定存30日  额外获得5%加成".
     * The lint warning about concatenated text in setText is suppressed for this.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void bindItem(RespConfirmCashOutData.OtherFreezeTypeList itemData, RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        View divider = view.findViewById(R.id.item_view_line);
        // No divider under the last item
        ViewExtKt.visibleOrGone(divider, holder.getAdapterPosition() != freezeTypes.size() - 1);
        ((TextView) view.findViewById(R.id.item_tv_title)).setText("定存" + itemData.getDate() + "日  额外获得" + itemData.getRate() + "%加成");
        ((ImageView) view.findViewById(R.id.item_iv_select)).setSelected(selectedPosition == holder.getAdapterPosition());
        view.setOnClickListener(new FreezeTypeClickListener(view, 800L, this, itemData, holder));

    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Throttles taps. A tap counts only if more than intervalMillis has passed since the last
     * recorded tap on the bound view, or if the view is Checkable. With 800 ms, taps at 0 and 500
     * deliver one event, and a third tap at 900 delivers another.
     */
    public static final class FreezeTypeClickListener implements View.OnClickListener {

        public final View view;
        public final long intervalMillis;
        public final FreezeTypeAdapter adapter;
        public final RespConfirmCashOutData.OtherFreezeTypeList freezeType;
        public final RecyclerView.ViewHolder holder;

        @Override
        public final void onClick(View view) {
            long currentTime = System.currentTimeMillis();
            long currentTimeInterval = currentTime - OnSingleClickListenerKt.getLastClickTime(this.view);
            // Rejected taps don't update the stored time, so the window is measured from the last
            // accepted tap.
            if (currentTimeInterval > intervalMillis || this.view instanceof Checkable) {
                OnSingleClickListenerKt.setLastClickTime(this.view, currentTime);
                BaseFooterAdapter.ItemClickListener listener = FreezeTypeAdapter.getListener(adapter);
                if (listener != null) {
                    // The position is read at click time, not bind time, so it reflects any moves
                    // since the row was bound.
                    listener.onItemClick(freezeType, holder.getAdapterPosition());
                }
            }
        }

        public FreezeTypeClickListener(View view, long intervalMillis, FreezeTypeAdapter freezeTypeAdapter, RespConfirmCashOutData.OtherFreezeTypeList freezeType, RecyclerView.ViewHolder holder) {
            this.view = view;
            this.intervalMillis = intervalMillis;
            this.adapter = freezeTypeAdapter;
            this.freezeType = freezeType;
            this.holder = holder;
        }
    }
}
