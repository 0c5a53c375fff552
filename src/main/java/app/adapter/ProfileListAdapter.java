/*
 * Base adapter of the profile lists: it owns the item list and maps positions to three row kinds.
 * The subclass builds and binds the item rows; a header with a hint and a link stands in for them
 * while the list is empty; a footer row is appended after showFooter(). Each change to the list
 * calls notifyDataSetChanged(), and onBindViewHolder chooses the bind step by the holder's class
 * rather than by view type.
 */
package app.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;

import java.util.ArrayList;
import java.util.List;

import app.api.service.CommonParams;
import app.base.BaseListFragment;
import app.feed.viewmodel.ArticleListViewModel;

/**
 * Rows of a profile list: the items, a header in place of them while the list is empty (a hint
 * and a link that runs the retry listener), and a footer when showFooter() was called.
 */
public abstract class ProfileListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the view types returned by getItemViewType; only TYPE_ITEM goes to the subclass's
     * createItemHolder.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_ITEM = 1;
    static final int TYPE_FOOTER = 2;

    public final ArticleListViewModel viewModel;
    public final DPWidgetUserProfileParam widgetParam;
    public final CommonParams commonParams;
    private final List<T> items = new ArrayList<>();
    private View.OnClickListener retryListener;
    private boolean footerShown;

    protected ProfileListAdapter(ArticleListViewModel viewModel, DPWidgetUserProfileParam widgetParam,
                                 CommonParams commonParams) {
        this.viewModel = viewModel;
        this.widgetParam = widgetParam;
        this.commonParams = commonParams;
    }

    /** The empty list's header: its hint and the link under it. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final TextView footer;

        ViewHolder(View itemView, TextView text, TextView footer) {
            super(itemView);
            this.text = text;
            this.footer = footer;
        }
    }

    protected abstract String emptyHint();

    protected abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent);

    protected abstract void bindItem(RecyclerView.ViewHolder holder, T item);

    /**
     * retryListener is read at bind time, so a listener set after the header is bound reaches the
     * link only on its next bind.
     */
    public void onBindHeader(ViewHolder holder) {
        holder.text.setText(emptyHint());
        holder.footer.setOnClickListener(retryListener);
    }

    /**
     * The footer text is set empty, and its divider is left as created.
     */
    public void onBindFooter(BaseListFragment.FooterHolder holder) {
        holder.text.setText("");
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    /**
     * Only the first call adds the footer row and refreshes, and nothing here removes the row
     * again.
     */
    public void showFooter() {
        if (!footerShown) {
            footerShown = true;
            notifyDataSetChanged();
        }
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * This returns the live list, so changes made through it do not notify the adapter.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * A null or empty list is ignored and causes no refresh.
     */
    public void addItems(List<T> more) {
        if (more != null && !more.isEmpty()) {
            items.addAll(more);
            notifyDataSetChanged();
        }
    }

    public void addItem(T item) {
        if (item != null) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int index) {
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The header replaces the items when there are none, and the footer adds one row: three
        // items with the footer give 4 rows, and an empty list with the footer gives 2.
        return (items.isEmpty() ? 1 : items.size()) + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first and is always the last position; with 3 items and the
        // footer, position 3 is TYPE_FOOTER and positions 0 to 2 are TYPE_ITEM.
        if (footerShown && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return items.isEmpty() ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return createItemHolder(parent);
        }
        // Header and footer share this centered, padded vertical box; the footer adds a one-pixel
        // divider before its text, and the header adds a hint and then a link.
        LinearLayout box = new LinearLayout(parent.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = dp(parent, 16);
        box.setPadding(pad, pad, pad, pad);
        if (viewType == TYPE_FOOTER) {
            View divider = new View(parent.getContext());
            divider.setBackgroundColor(0x33FFFFFF);
            box.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            TextView text = text(box);
            return new BaseListFragment.FooterHolder(box, text, divider);
        }
        TextView text = text(box);
        TextView link = text(box);
        link.setText("去看看推荐视频");
        return new ViewHolder(box, text, link);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            onBindHeader((ViewHolder) holder);
        } else if (holder instanceof BaseListFragment.FooterHolder) {
            onBindFooter((BaseListFragment.FooterHolder) holder);
        } else {
            // Item holders are created only while the list is non-empty, and item positions run
            // from 0 to size-1 before any footer.
            T item = items.get(position);
            holder.itemView.setTag(item);
            bindItem(holder, item);
        }
    }

    /**
     * This appends the new TextView to parent, so the call order fixes the child indexes that
     * bindItem implementations read with getChildAt.
     */
    static TextView text(LinearLayout parent) {
        TextView tv = new TextView(parent.getContext());
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        parent.addView(tv);
        return tv;
    }

    static int dp(View v, int dp) {
        // Converts dp to pixels with the display density, rounded: 16dp at density 2.75 gives 44.
        return Math.round(dp * v.getResources().getDisplayMetrics().density);
    }
}
