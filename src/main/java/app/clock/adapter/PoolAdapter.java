/*
 * Shows a list of Pool entries in one of two row styles, chosen per item. getItemViewType returns
 * 1 for entries whose isBigger is true and 0 otherwise. onCreateViewHolder turns 1 into a
 * TextViewHolder on the "_f" layout and any other value into an IconViewHolder on the "_n" layout.
 * onBindViewHolder then sends each holder to the matching bind method according to its class. Both
 * bind methods read the same list by position, and they restyle text only when adapterType equals
 * the reward string, so one adapter instance keeps one styling for all its rows.
 */
package app.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.Pool;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class PoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as passed in, so getItemCount counts the caller's own list and the binders index it;
     * after changing that list the caller has to notify the adapter.
     */
    public final List<Pool> pools;

    public final String adapterType;

    public final Context context;

    /**
     * Applies a default for the third argument. When bit 4 is set in mask, the passed adapterType
     * is replaced by the detail string: mask 4 gives "clock_packet_detail_adapter", while mask 0
     * keeps the given value.
     */
    public PoolAdapter(Context mContext, List mDatas, String adapterType, int mask, DefaultConstructorMarker marker) {
        this(mContext, mDatas, (mask & 4) != 0 ? "clock_packet_detail_adapter" : adapterType);
    }


    public PoolAdapter(@NotNull Context mContext, @NotNull List<Pool> mDatas,@NotNull String adapterType) {
        this.context = mContext;
        this.pools = mDatas;
        this.adapterType = adapterType;


    }

    /**
     * Sets the pool name, and for the reward type also a colour and background. These are set but
     * never reset, which is consistent because adapterType is final, so every recycled row of one
     * adapter gets the same styling.
     */
    public final void bindTextHolder(@NotNull TextViewHolder holder, int position) {
        Pool pool = pools.get(position);
        holder.getText().setText(pool.getPoolName());
        if (Intrinsics.areEqual(adapterType, "clock_packet_reward_adpater")){
            holder.getText().setTextColor(ContextCompat.getColor(context, R.color.color_pool_adapter_1));
            holder.getText().setBackground(ContextCompat.getDrawable(context, R.drawable.ic_pool_adapter_1));
        }
    }

    public final void bindIconHolder(@NotNull IconViewHolder holder, int position) {
        Pool pool = pools.get(position);
        // Both branches set an image, so a recycled row never keeps the icon of the previous pool;
        // status 1 picks one drawable and any other status picks the other.
        if (pool.getStatus() == 1) {
            holder.getIcon().setImageResource(R.drawable.ic_pool_adapter_3);
        } else {
            holder.getIcon().setImageResource(R.drawable.ic_pool_adapter_2);
        }

        holder.getDesc().setText(pool.getPoolName());

        if (Intrinsics.areEqual(adapterType, "clock_packet_reward_adpater")){
            holder.getDesc().setTextColor(ContextCompat.getColor(context, R.color.color_card_list_adapter_3));
        }

    }

    @Override
    public int getItemCount() {
        return pools.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay in step with onCreateViewHolder, which treats only 1 as the text style; 0, and
        // any other value, yields the icon style.
        return pools.get(position).isBigger() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class was fixed by onCreateViewHolder, so checking it replaces a second
        // lookup of the view type; a holder of any other class is left unbound.
        if (holder instanceof IconViewHolder) {
            bindIconHolder((IconViewHolder) holder, position);
        } else if (holder instanceof TextViewHolder) {
            bindTextHolder((TextViewHolder) holder, position);
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_clock_packet_clock_packet_f, parent, false);
            holder = new TextViewHolder(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_clock_packet_clock_packet_n, parent, false);
            holder = new IconViewHolder(view);
        }
        return holder;
    }

    public static final class IconViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;

        public final TextView desc;

        /**
         * The layout must contain item_icon as an ImageView and item_desc as a TextView. The null
         * checks throw if findViewById finds nothing, and the casts fail on other view classes.
         */
        public IconViewHolder(@NotNull View itemView) {
            super(itemView);
            View iconView = itemView.findViewById(R.id.item_icon);
            Intrinsics.checkNotNullExpressionValue(iconView, "itemView.findViewById(R.id.item_icon)");
            icon = (ImageView) iconView;
            View descView = itemView.findViewById(R.id.item_desc);
            Intrinsics.checkNotNullExpressionValue(descView, "itemView.findViewById(R.id.item_desc)");
            desc = (TextView) descView;
        }

        @NotNull
        public final TextView getDesc() {
            return desc;
        }

        @NotNull
        public final ImageView getIcon() {
            return icon;
        }
    }

    public static final class TextViewHolder extends RecyclerView.ViewHolder {

        public final TextView text;

        /**
         * Looks up the same two ids, so the "_f" layout also needs an ImageView with item_icon;
         * the text binder works only on the item_desc view, kept as text.
         */
        public TextViewHolder(@NotNull View itemView) {
            super(itemView);
            View iconView = itemView.findViewById(R.id.item_icon);
            Intrinsics.checkNotNullExpressionValue(iconView, "itemView.findViewById(R.id.item_icon)");
            ImageView icon = (ImageView) iconView;
            View descView = itemView.findViewById(R.id.item_desc);
            Intrinsics.checkNotNullExpressionValue(descView, "itemView.findViewById(R.id.item_desc)");
            text = (TextView) descView;
        }

        @NotNull
        public final TextView getText() {
            return text;
        }
    }
}
