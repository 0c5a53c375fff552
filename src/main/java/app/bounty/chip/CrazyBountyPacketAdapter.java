/*
 * Shows the reward red-packet list in two row shapes: a packet with status 1 becomes a featured
 * row (view type 18), and any other status a normal row (17). Both shapes show the amount with its
 * unit and a claimed-of-target count built from one string resource. Only featured rows highlight
 * the claimed number, toggle a play icon and take clicks, which go through PacketClickListener
 * with an 800 ms window to the listener set by setListener. The packet list is held by reference,
 * so the caller changes it and notifies the adapter.
 */
package app.bounty.chip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.CrazyBountyDetailBean;
import com.xz.fksj.utils.StringExtKt;
import com.xz.fksj.utils.TextStyleExtKt;
import com.xz.fksj.utils.callback.BountyListItemClickListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 功能描述：悬赏红包列表适配器
 */
public final class CrazyBountyPacketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;

    public final List<CrazyBountyDetailBean.RedPacket.BountyPacket> packets;

    /**
     * Stays null until setListener is called. Clicks before that are dropped because
     * PacketClickListener checks for null.
     */
    public BountyListItemClickListener listener;

    /**
     * Static accessor that PacketClickListener uses to read the listener at click time, so a
     * listener set after binding still receives clicks.
     */
    public static final BountyListItemClickListener getListener(CrazyBountyPacketAdapter adapter) {
        return adapter.listener;
    }

    public final void setListener(BountyListItemClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public CrazyBountyPacketAdapter(Context mContext,
            List<CrazyBountyDetailBean.RedPacket.BountyPacket> mDatas) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mDatas, "mDatas");
        this.context = mContext;
        this.packets = mDatas;
    }

    @Override
    public int getItemCount() {
        return packets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: status 1 returns 18 and inflates the featured layout, while status 0 or 2
        // returns 17 and the normal layout.
        if (packets.get(position).getStatus() == 1) {
            return 18;
        }
        return 17;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof FeaturedPacketViewHolder) {
            CrazyBountyDetailBean.RedPacket.BountyPacket bean = packets.get(position);
            // Featured rows cache nothing, so each view is found on the row view at every bind.
            TextView price = holder.itemView.findViewById(R.id.item_price);
            Intrinsics.checkNotNullExpressionValue(price, "");
            TextStyleExtKt.loadNumberStyle(price);
            // stringPlus joins money and unit, so money "5" and unit "U" give "5U". That text, the
            // unit and 10 are then passed to changeSize. The number style is applied before the
            // text is set.
            price.setText(StringExtKt
                    .changeSize(Intrinsics.stringPlus(bean.getMoney(), bean.getUnit()), bean.getUnit(), 10));

            ImageView play = holder.itemView.findViewById(R.id.item_play_iv);
            Intrinsics.checkNotNullExpressionValue(play, "holder.itemView.item_play_iv");
            ViewExtKt.visibleOrGone(play, bean.isNeedVideo());

            TextView count = holder.itemView.findViewById(R.id.item_bounty_count);
            // With hadNum 3 and target 10, both numbers are formatted into the resource string,
            // then highLight marks the "3" with the adapter color. Both calls use String.valueOf,
            // so the highlighted text matches what was formatted.
            String countHighLight = context.getString(
                    R.string.activity_crazy_bounty_packet_bounty_count_desc,
                    String.valueOf(bean.getHadNum()),
                    String.valueOf(bean.getTarget()));
            Intrinsics.checkNotNullExpressionValue(countHighLight, "mContext.getString(\n                    R.string.activity_crazy_bounty_packet_bounty_count_desc, bean.hadNum.toString(),\n                    bean.target.toString()\n                )");
            count.setText(StringExtKt.highLight(countHighLight, String.valueOf(bean.getHadNum()),
                    ContextCompat.getColor(context, R.color.color_crazy_bounty_packet_adapter_1)));
            // A new listener is attached on every bind and carries this bind's position. Rows must
            // therefore be rebound after items move for clicks to report the current index.
            holder.itemView.setOnClickListener(new PacketClickListener(holder.itemView, 800, this, position));
        } else if (holder instanceof NormalPacketViewHolder) {
            // Normal rows show the tip and a plain count text, with no highlight, play icon or
            // click listener.
            CrazyBountyDetailBean.RedPacket.BountyPacket bean = packets.get(position);
            NormalPacketViewHolder normalPacketViewHolder = (NormalPacketViewHolder) holder;
            TextView price = normalPacketViewHolder.getPrice();
            TextStyleExtKt.loadNumberStyle(price);
            price.setText(StringExtKt
                    .changeSize(Intrinsics.stringPlus(bean.getMoney(), bean.getUnit()), bean.getUnit(), 10));
            TextView desc = normalPacketViewHolder.getDesc();
            desc.setText(bean.getTip());
            TextView count = normalPacketViewHolder.getCount();
            String countHighLight = context.getString(
                    R.string.activity_crazy_bounty_packet_bounty_count_desc,
                    String.valueOf(bean.getHadNum()), String.valueOf(bean.getTarget()));
            count.setText(countHighLight);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder holder;
        // Any view type other than 18 gets the normal layout, so the numbers here must match
        // getItemViewType.
        if (viewType == 18) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_crazy_bounty_packet_f, parent, false);
            Intrinsics.checkNotNullExpressionValue(itemView,
                    "from(mContext).inflate(R.layout.item_crazy_bounty_packet_f, parent, false)");
            holder = new FeaturedPacketViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_crazy_bounty_packet_n, parent, false);
            Intrinsics.checkNotNullExpressionValue(itemView,
                    "from(mContext).inflate(R.layout.item_crazy_bounty_packet_n, parent, false)");
            holder = new NormalPacketViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Holds only the row view; featured-row lookups happen in onBindViewHolder.
     */
    public static final class FeaturedPacketViewHolder extends RecyclerView.ViewHolder {

        public FeaturedPacketViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    /**
     * Caches the price, tip and count views once per row. Each is checked for non-null and cast to
     * TextView, so the normal layout must contain these ids as text views.
     */
    public static final class NormalPacketViewHolder extends RecyclerView.ViewHolder {

        public final TextView price;
        public final TextView desc;
        public final TextView count;

        public final TextView getPrice() {
            return price;
        }

        public final TextView getDesc() {
            return desc;
        }

        public final TextView getCount() {
            return count;
        }

        public NormalPacketViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View priceView = itemView.findViewById(R.id.item_price);
            Intrinsics.checkNotNullExpressionValue(priceView, "itemView.findViewById(R.id.item_price)");
            price = (TextView) priceView;
            View descView = itemView.findViewById(R.id.item_desc);
            Intrinsics.checkNotNullExpressionValue(descView, "itemView.findViewById(R.id.item_desc)");
            desc = (TextView) descView;
            View countView = itemView.findViewById(R.id.item_bounty_count);
            Intrinsics.checkNotNullExpressionValue(countView, "itemView.findViewById(R.id.item_bounty_count)");
            count = (TextView) countView;
        }
    }

}
