// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.AppPermissionAdapter; not published):
// the rows of the ad app's permission page: each permission's name and what it is for.
package com.lansalix.ad.replacelib.ofs;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalix.ad.bean.AppPermission;

import java.util.List;

public class AppPermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<AppPermission> permissions;

    public AppPermissionAdapter(List<AppPermission> permissions) {
        this.permissions = permissions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppPermission p = permissions.get(position);
        ((TextView) holder.itemView).setText(p.name + "：" + p.desc);
    }

    @Override
    public int getItemCount() {
        return permissions.size();
    }
}
