/*
 * Binds each red-packet packet entry to a list row by copying its name and title into two text
 * views. BaseFooterAdapter runs the list and calls bindItem for each entry it shows.
 */
package app.home.reward;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.NewUserTaskRewardBean;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class RedPacketPacketAdapter extends BaseFooterAdapter<NewUserTaskRewardBean.RedPacket100Data.Packet> {

    /**
     * Views are looked up with findViewById on every bind, because the holder passed in is a plain
     * RecyclerView.ViewHolder that caches nothing.
     */
    @Override
    public void bindItem(NewUserTaskRewardBean.RedPacket100Data.Packet itemData, RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        TextView tvName = view.findViewById(R.id.item_title_name);
        tvName.setText(itemData.getName());
        TextView tvTitle = view.findViewById(R.id.item_tv_title);
        tvTitle.setText(itemData.getTitle());
    }

    public RedPacketPacketAdapter(Context context, List<NewUserTaskRewardBean.RedPacket100Data.Packet> list) {
        // Unlike the sibling reward adapters, this passes three trailing settings to the base
        // class: false, 8 and null.
        super(context, list, R.layout.item_red_packet_packet, false, 8, null);
    }
}
