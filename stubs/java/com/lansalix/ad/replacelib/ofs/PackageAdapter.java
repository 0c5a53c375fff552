// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.PackageAdapter; not published): the grid
// of more ads: each ad's name and reward; a tap goes to the listener.
package com.lansalix.ad.replacelib.ofs;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalix.ad.bean.response.HomeRedPackageBean;

import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(HomeRedPackageBean.DataBean item);
    }

    private final Context context;
    private final List<HomeRedPackageBean.DataBean> items;
    public OnItemClickListener listener;

    public PackageAdapter(Context context, List<HomeRedPackageBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeRedPackageBean.DataBean item = items.get(position);
        ((TextView) holder.itemView).setText(item.adName + "\n" + item.reward);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
