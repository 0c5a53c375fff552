/*
 * Binds notification-style dialog rows: the icon comes through Glide, the app name fills the name
 * view, the subtitle fills the time view and the tip fills the reason view. A divider line shows
 * under every row except the last. The adapter keeps its own reference to the list so the bind
 * step can compare a row's position with the list size.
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

import java.util.List;

/**
 * 弹窗-消息通知样式适配器
 */
public final class HomeDialogMessageAdapter extends BaseFooterAdapter<HomeDialogResponseBean.HomeDialogData> {
    public final Context context;
    /**
     * The list passed to the constructor, kept only to find the last position.
     */
    public final List<HomeDialogResponseBean.HomeDialogData> items;

    public HomeDialogMessageAdapter(Context mContext, List<HomeDialogResponseBean.HomeDialogData> mList) {
        super(mContext, mList, R.layout.item_home_dialog_message);
        context = mContext;
        items = mList;
    }

    @Override
    public void bindItem(HomeDialogResponseBean.HomeDialogData data, RecyclerView.ViewHolder holder) {
        final View itemView = holder.itemView;
        Glide.with(context)
                .load(data.getIconUrl())
                .into((ImageFilterView) itemView.findViewById(R.id.item_icon_iv));
        ((TextView) itemView.findViewById(R.id.item_name_tv)).setText(data.getAppName());
        ((TextView) itemView.findViewById(R.id.item_time_tv)).setText(data.getSubTitle());
        ((TextView) itemView.findViewById(R.id.item_reason_tv)).setText(data.getTip());
        // Example: with 3 items, position 2 equals size − 1, so its line is made invisible and
        // still keeps its space, while positions 0 and 1 show the line. The else branch restores
        // the line on recycled views.
        if (holder.getAdapterPosition() == (items.size() - 1)) {
            ViewExtKt.invisible(itemView.findViewById(R.id.item_line_view));
        } else {
            ViewExtKt.visible(itemView.findViewById(R.id.item_line_view));
        }
    }
}
