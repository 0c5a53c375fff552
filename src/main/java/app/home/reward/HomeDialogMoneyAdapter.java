/*
 * Binds money-style dialog rows: the icon comes through Glide, then the app name, the subtitle, a
 * signed amount built from the total and unit, and an optional tip label.
 */
package app.home.reward;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.HomeDialogResponseBean;

import app.base.BaseFooterAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 弹窗-金额样式适配器
 */
public final class HomeDialogMoneyAdapter extends BaseFooterAdapter<HomeDialogResponseBean.HomeDialogData> {
    public final Context context;

    public HomeDialogMoneyAdapter(Context mContext,
                                  List<HomeDialogResponseBean.HomeDialogData> mList) {
        super(mContext, mList, R.layout.item_home_dialog_money);
        context = mContext;
    }

    @Override
    public void bindItem(HomeDialogResponseBean.HomeDialogData data,
                         RecyclerView.ViewHolder holder) {
        final View itemView = holder.itemView;
        // The Glide request is scoped to the stored context, not to the item view.
        Glide.with(context)
                .load(data.getIconUrl())
                .into((ImageFilterView) itemView.findViewById(R.id.item_icon_iv));
        ((TextView) itemView.findViewById(R.id.item_name_tv)).setText(data.getAppName());
        ((TextView) itemView.findViewById(R.id.item_time_tv)).setText(data.getSubTitle());
        ((TextView) itemView.findViewById(R.id.item_money_tv)).setText("+" + data.getTotalMoney() + data.getUint());
        // Intrinsics.areEqual is null-safe equality, so only an exactly empty tip hides the label,
        // and gone also removes its space. Any other tip, null included, is set and shown. Showing
        // it again is needed because a recycled row may have hidden it.
        if (Intrinsics.areEqual(data.getTip(), "")) {
            ViewExtKt.gone((TextView) itemView.findViewById(R.id.item_card_tv));
        } else {
            ((TextView) itemView.findViewById(R.id.item_card_tv)).setText(data.getTip());
            ViewExtKt.visible((TextView) itemView.findViewById(R.id.item_card_tv));
        }
    }
}
