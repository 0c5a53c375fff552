/*
 * Shows a fixed array of image resource ids as pages, one per element. Each page is inflated from
 * item_splash and its image view is loaded through the project's Glide helper.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.utils.GlideUtilsKt;

/**
 * 开屏图片
 **/
public final class SplashImageAdapter extends RecyclerView.Adapter<SplashImageAdapter.SplashViewHolder> {

    private final Integer[] imageResIds;

    private final Context context;

    public SplashImageAdapter(Context context, Integer[] imageResIds) {
        this.context = context;
        this.imageResIds = imageResIds;
    }

    @Override
    public void onBindViewHolder(SplashViewHolder holder, int position) {
        // intValue unboxes the element, so a null entry in the array throws NullPointerException
        // here.
        GlideUtilsKt.loadUrl((ImageView) holder.itemView.findViewById(R.id.item_image), context, imageResIds[position].intValue());
    }

    @Override
    public SplashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_splash, parent, false);
        return new SplashViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is the array length. The array is stored as given, not copied, so later
        // changes the caller makes to its elements show on the next bind.
        return imageResIds.length;
    }

    public static final class SplashViewHolder extends RecyclerView.ViewHolder {
        public SplashViewHolder(View itemView) {
            super(itemView);
        }
    }
}
