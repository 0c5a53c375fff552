/*
 * Shows guide images with captions; the image view is resized by its adapter position before the
 * image URL is loaded into it.
 */
package app.piggybank.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.RespFreezeInfoBean;
import com.xz.fksj.utils.DensityUtilsKt;
import com.xz.fksj.utils.GlideUtilsKt;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class RaiderImageAdapter extends BaseFooterAdapter<RespFreezeInfoBean.RaidersImg> {
    
    public final Context mContext;

    
    public RaiderImageAdapter(Context context, List<RespFreezeInfoBean.RaidersImg> list) {
        // mask 8: the fourth argument takes its default value
        super(context, list, R.layout.item_raider_image, false, 8, null);

        this.mContext = context;
    }

    @Override
    public void bindItem(RespFreezeInfoBean.RaidersImg raidersImg, RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        ((TextView) view.findViewById(R.id.item_tv_txt)).setText(raidersImg.getText());
        ViewGroup.LayoutParams layoutParams = ((ImageView) view.findViewById(R.id.item_iv_img)).getLayoutParams();
        int adapterPosition = viewHolder.getAdapterPosition();
        // Positions 0, 1 and 2 each get a fixed width and height from getDp. Any later position
        // leaves the layout params as they already are, which for a recycled view is the size set
        // by the row it showed before.
        if (adapterPosition != 0) {
            if (adapterPosition != 1) {
                if (adapterPosition == 2) {
                    layoutParams.width = DensityUtilsKt.getDp(287);
                    layoutParams.height = DensityUtilsKt.getDp(190);
                }
            } else {
                layoutParams.width = DensityUtilsKt.getDp(260);
                layoutParams.height = DensityUtilsKt.getDp(150);
            }
        } else {
            layoutParams.width = DensityUtilsKt.getDp(250);
            layoutParams.height = DensityUtilsKt.getDp(166);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.item_iv_img);
        // The load uses the stored constructor context rather than the view's own.
        GlideUtilsKt.loadUrl(imageView, this.mContext, raidersImg.getImage());
    }
}
