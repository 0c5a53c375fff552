/*
 * Binds reward history items to list rows: title, receive time, reward info and a receive-method
 * link. The link is rewardTo followed by ">>" and underlined. Only the receive-method text view
 * gets a click listener, a UserPacketHistoryClickListener, which reads this adapter's item click
 * listener through listenerOf and reports the item with the row's position.
 */
package app.clock.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.MellaFenUserPacketHisResponseBean;
import com.xz.fksj.utils.StringExtKt;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class UserPacketHistoryAdapter extends BaseFooterAdapter<MellaFenUserPacketHisResponseBean.Item> {
    public UserPacketHistoryAdapter(Context mContext, List<MellaFenUserPacketHisResponseBean.Item> mList) {
        super(mContext, mList, R.layout.item_user_packet_history);
    }

    // Gives the click listener class access to the adapter's item click listener
    public static final BaseFooterAdapter.ItemClickListener<MellaFenUserPacketHisResponseBean.Item> listenerOf(UserPacketHistoryAdapter adapter) {
        return adapter.getListener();
    }

    @Override
    public void bindItem(MellaFenUserPacketHisResponseBean.Item itemData, RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView.findViewById(R.id.item_name)).setText(itemData.getRewardTitle());
        ((TextView) holder.itemView.findViewById(R.id.item_time)).setText(itemData.getReceiveTime());
        ((TextView) holder.itemView.findViewById(R.id.item_price)).setText(itemData.getRewardInfo());
        // For type 4, the receive-method text is cleared in this bind. The click listener below is
        // still attached.
        if (itemData.getRewardType() != 4) {
            ((TextView) holder.itemView.findViewById(R.id.item_receive_method))
                    .setText(StringExtKt.underline(itemData.getRewardTo() + ">>"));
        } else {
            ((TextView) holder.itemView.findViewById(R.id.item_receive_method)).setText("");
        }
        // The view is looked up again after its text is set. The listener throttles clicks on this
        // same view, with 800 ms between accepted clicks.
        View receiveMethodView = (TextView) holder.itemView.findViewById(R.id.item_receive_method);
        // Replacing the listener on each bind keeps it pointed at the current item and holder of
        // the recycled row.
        receiveMethodView.setOnClickListener(
                new UserPacketHistoryClickListener(receiveMethodView, 800L, this, itemData, holder));
    }
}
