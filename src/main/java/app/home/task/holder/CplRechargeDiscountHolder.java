/*
 * Wraps the recharge-discount row in a ViewHolder. The static creator inflates
 * item_home_cpl_recharge_discount for each holder, and the holder itself adds no fields or
 * behaviour beyond RecyclerView.ViewHolder.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

//cpl 充值折扣
public final class CplRechargeDiscountHolder extends RecyclerView.ViewHolder {

    public CplRechargeDiscountHolder(View itemView) {
        super(itemView);

    }


    public static final class CplRechargeDiscountHolderCreator {
        public final CplRechargeDiscountHolder create(Context context, ViewGroup parent) {
            return new CplRechargeDiscountHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_cpl_recharge_discount, parent, false));
        }
    }

    /**
     * A single stateless instance serves every caller. Each create call inflates a fresh view, so
     * no two holders share one.
     */
    public static final CplRechargeDiscountHolderCreator creator = new CplRechargeDiscountHolderCreator();
}
