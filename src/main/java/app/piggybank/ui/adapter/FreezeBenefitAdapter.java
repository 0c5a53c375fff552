/*
 * Shows a list of deposit benefit options and marks at most one row as selected. Taps on
 * selectable rows go through ThrottledClickListener to the base adapter's item listener. The
 * selection is held as an adapter position in selectedPosition; setSelectedPosition stores it and
 * rebinds every row. bindItem compares each holder's position with it to choose the selected
 * background and tag. Rows whose benefit reports getCanSelect() false get a second color set and
 * ignore taps.
 */
package app.piggybank.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.RespFreezeInfoBean;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class FreezeBenefitAdapter extends BaseFooterAdapter<RespFreezeInfoBean.Benefit> {
    
    /**
     * -1 means no row is selected, since adapter positions start at 0. The value is not checked
     * against the list size, so an out-of-range value simply matches no row.
     */
    private int selectedPosition;

    
    public FreezeBenefitAdapter(Context context, List<RespFreezeInfoBean.Benefit> list) {
        // mask 8: the fourth argument takes its default value
        super(context, list, R.layout.item_freeze_benefit, false, 8, null);

        this.selectedPosition = -1;
    }

    // Gives the click listener access to the inherited item listener
    public static final BaseFooterAdapter.ItemClickListener listenerOf(FreezeBenefitAdapter adapter) {
        return adapter.getListener();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindItem(RespFreezeInfoBean.Benefit benefit, RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        TextView selectTag = (TextView) view.findViewById(R.id.item_freeze_select_tag);
        ViewExtKt.gone(selectTag);
        view.setBackgroundResource(R.drawable.ic_freeze_benefit_adapter_1);
        // Positions are compared at bind time, so a row shows as selected only after it is
        // rebound; setSelectedPosition forces that for all rows.
        if (viewHolder.getAdapterPosition() == getSelectedPosition()) {
            view.setBackgroundResource(R.drawable.ic_freeze_benefit_adapter_3);
            TextView tag = (TextView) view.findViewById(R.id.item_freeze_select_tag);
            ViewExtKt.visible(tag);
        } else {
            TextView tag = (TextView) view.findViewById(R.id.item_freeze_select_tag);
            ViewExtKt.gone(tag);
            view.setBackgroundResource(R.drawable.ic_freeze_benefit_adapter_1);
        }
        ((TextView) view.findViewById(R.id.item_tv_rate)).setText(benefit.getRate() + "%");
        ((TextView) view.findViewById(R.id.item_freeze_reward_date)).setText(benefit.getMoney() + "元  定存" + benefit.getDate() + "天");
        ((TextView) view.findViewById(R.id.item_freeze_people_count)).setText(benefit.getText());
        // getCanSelect() only changes colors and backgrounds here. The tap itself is rejected
        // later in ThrottledClickListener, so a non-selectable row still shows the selected look
        // if its position is set.
        if (benefit.getCanSelect()) {
            ((TextView) view.findViewById(R.id.item_freeze_reward_date)).setTextColor(Color.parseColor("#B95500"));
            ((TextView) view.findViewById(R.id.item_freeze_people_count)).setTextColor(Color.parseColor("#4598FF"));
            ((TextView) view.findViewById(R.id.item_tv_rate)).setTextColor(Color.parseColor("#ff2844"));
            ((TextView) view.findViewById(R.id.item_tv_addition)).setTextColor(Color.parseColor("#ff2844"));
            ((TextView) view.findViewById(R.id.item_freeze_reward_date)).setBackgroundResource(R.drawable.ic_freeze_benefit_adapter_4);
        } else {
            ((TextView) view.findViewById(R.id.item_freeze_reward_date)).setTextColor(Color.parseColor("#999999"));
            ((TextView) view.findViewById(R.id.item_freeze_people_count)).setTextColor(Color.parseColor("#BCBCBC"));
            ((TextView) view.findViewById(R.id.item_tv_rate)).setTextColor(Color.parseColor("#666666"));
            ((TextView) view.findViewById(R.id.item_tv_addition)).setTextColor(Color.parseColor("#666666"));
            ((TextView) view.findViewById(R.id.item_freeze_reward_date)).setBackgroundResource(R.drawable.ic_freeze_benefit_adapter_2);
        }
        // A new listener is made on each bind so it captures this benefit and holder. The 800 ms
        // window is read from and stored against this row view, so fast repeat taps on it are
        // dropped.
        view.setOnClickListener(new ThrottledClickListener(view, 800L, benefit, this, viewHolder));
    }

    
    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    
    /**
     * notifyDataSetChanged rebinds all rows, which clears the old selection's look and draws the
     * new one; passing -1 clears the selection.
     */
    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
        notifyDataSetChanged();
    }

}
