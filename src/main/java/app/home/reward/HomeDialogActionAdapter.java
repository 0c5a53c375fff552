/*
 * Binds guide-style dialog rows. Each item's icon URL is loaded with Glide into the icon view, and
 * its app name and tip fill the two text views.
 */
package app.home.reward;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.HomeDialogResponseBean;

import app.base.BaseFooterAdapter;

import java.util.List;

/**
 * 弹窗-引导操作样式适配器
 */
public final class HomeDialogActionAdapter extends BaseFooterAdapter<HomeDialogResponseBean.HomeDialogData> {
    /**
     * Passed to Glide.with, so image loads are tied to this context's lifecycle.
     */
    public final Context context;

    public HomeDialogActionAdapter(Context mContext,
                                   List<HomeDialogResponseBean.HomeDialogData> mList) {
        // Every row inflates item_home_dialog_action through the superclass constructor.
        super(mContext, mList, R.layout.item_home_dialog_action);
        context = mContext;
    }

    @Override
    public void bindItem(HomeDialogResponseBean.HomeDialogData data,
                         RecyclerView.ViewHolder holder) {
        final View itemView = holder.itemView;
        Glide.with(context)
                .load(data.getIconUrl())
                .into((ImageFilterView) itemView.findViewById(R.id.item_icon_iv));
        ((TextView) itemView.findViewById(R.id.item_name_tv)).setText(data.getAppName());
        ((TextView) itemView.findViewById(R.id.item_action_tv)).setText(data.getTip());
    }
}
