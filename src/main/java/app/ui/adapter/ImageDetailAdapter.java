/*
 * Supplies the row binding for a BaseFooterAdapter built with the item_image_detail layout.
 * bindItem loads each entry's image URL into the row's image view with Glide and shows its
 * description under a 1-based number.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFooterAdapter;

import com.xz.fksj.R;
import com.xz.fksj.bean.utils.ImageDetailDataBean;

import java.util.List;

public final class ImageDetailAdapter extends BaseFooterAdapter<ImageDetailDataBean> {
    public final Context context;

    public ImageDetailAdapter(@NonNull Context mContext, @NonNull List<ImageDetailDataBean> mList) {
        super(mContext, mList, R.layout.item_image_detail, false, 8, null);
        this.context = mContext;
    }

    @Override
    public void bindItem(@NonNull ImageDetailDataBean itemData, @NonNull RecyclerView.ViewHolder holder) {
        View image = holder.itemView.findViewById(R.id.image);
        // Glide.with(context) ties the request to this adapter's context and loads the URL
        // asynchronously into the image view.
        com.bumptech.glide.Glide.with(this.context).load(itemData.getImageUrl()).into((ImageView) image);
        // The addition runs before string concatenation, so position 0 with description "Tap here"
        // yields "1.Tap here".
        View title = holder.itemView.findViewById(R.id.title);
        ((TextView) title).setText(holder.getAdapterPosition() + 1 + "." + itemData.getDesc());
    }
}
