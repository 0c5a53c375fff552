/*
 * Each item is an ImageView built in code, with no layout file, and filled by the shared
 * ImageLoader when bound. setData and setImageList replace the list contents and then refresh
 * every row.
 */
package app.mall;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.speech.core.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The poster images of a voice-ad landing page, one full-width image a page.
 */
public class PacketImageAdapter extends RecyclerView.Adapter<PacketImageAdapter.Holder> {
    /**
     * Both fields point to one list, so an edit through either shows in the other. Direct edits
     * need their own notify call.
     */
    public final List<String> dataList = new ArrayList<>();
    /** The same list, under the name the question pages use. */
    public final List<String> imageList = dataList;

    public void setData(List<String> images) {
        dataList.clear();
        // A null argument just empties the list.
        if (images != null) dataList.addAll(images);
        notifyDataSetChanged();
    }

    public void setImageList(List<String> images) {
        setData(images);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // Matching the parent in both directions makes each image fill the RecyclerView, one image
        // per page.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP keeps the aspect ratio and trims whatever overflows the view.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ImageViews.
        ImageLoader.getLoader().loadImage(holder.itemView.getContext(), dataList.get(position), (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
