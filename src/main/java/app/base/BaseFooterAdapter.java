/*
 * Adapts a list of items to RecyclerView rows, either followed by footer rows or, in loop mode,
 * cycled endlessly with no footer. Subclasses bind item rows through bindItem. Footer rows are
 * inflated from footerLayoutId and take their text from the loading flag and footerText. Each
 * bound item row gets a DebounceClickListener that forwards clicks to the ItemClickListener set
 * here. addFooterView only changes state, so callers must refresh the list, while showFooter and
 * setLoading refresh it themselves.
 */
package app.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.xz.fksj.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public abstract class BaseFooterAdapter<D> extends Adapter<ViewHolder> {
   public final Context context;
   public final List<D> items;
   public final int layoutId;
   public ItemClickListener<D> listener;
   public final boolean loop;
   public boolean loading;
   public String footerText;
   /**
    * Must hold a TextView with id footer_tv, or onCreateViewHolder throws when a footer row is
    * created.
    */
   public int footerLayoutId;
   /**
    * Number of footer rows after the items; each addFooterView call adds one, and all of them
    * share the latest layout and text.
    */
   public int footerCount;

   public BaseFooterAdapter(Context mContext, List<D> mList, int layoutId, boolean loop) {
      super();
      Intrinsics.checkNotNullParameter(mContext, "mContext");
      Intrinsics.checkNotNullParameter(mList, "mList");
      this.context = mContext;
      this.items = mList;
      this.layoutId = layoutId;
      this.loop = loop;
      // default footer layout
      this.footerLayoutId = R.layout.item_base_footer;
      this.footerText = "";
   }

   public BaseFooterAdapter(Context mContext, List<D> mList, int layoutId) {
      this(mContext, mList, layoutId, false);
   }

   public BaseFooterAdapter(Context context, List<D> list, int layoutId, boolean loop, int mask, DefaultConstructorMarker marker) {
      // Bit 8 of mask marks the loop argument as omitted, so loop falls back to false; mask 8 with
      // loop true still builds a non-looping adapter.
      this(context, list, layoutId, (mask & 8) != 0 ? false : loop);
   }

   public static final boolean isLoop(BaseFooterAdapter adapter) {
      return adapter.loop;
   }

   public static final List getItems(BaseFooterAdapter adapter) {
      return adapter.items;
   }

   public final void setLoading(boolean loading) {
      this.loading = loading;
      // Rebinds every row so footer rows show the text for the new loading state.
      this.notifyDataSetChanged();
   }

   public final void addFooterView(int footerLayoutId, String footerStr) {
      Intrinsics.checkNotNullParameter(footerStr, "footerStr");
      // Increments rather than sets, so two calls give two footer rows; showFooter avoids that by
      // acting only while the count is zero.
      ++this.footerCount;
      this.footerLayoutId = footerLayoutId;
      this.footerText = footerStr;
   }

   /**
    * Shows the default footer (the default layout with no text) once; later calls change nothing.
    */
   public final void showFooter() {
      if (this.footerCount == 0) {
         addFooterViewDefaults(this, 0, "", 3, null);
         this.notifyDataSetChanged();
      }
   }

   public static void addFooterViewDefaults(BaseFooterAdapter adapter, int footerLayoutId, String footerStr, int mask, Object superMarker) {
      if (superMarker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addFooterView");
      } else {
         // Bit 1 means the layout was omitted and bit 2 the text; showFooter passes 3, so both
         // take their defaults.
         if ((mask & 1) != 0) {
            footerLayoutId = R.layout.item_base_footer;
         }

         if ((mask & 2) != 0) {
            footerStr = "";
         }

         adapter.addFooterView(footerLayoutId, footerStr);
      }
   }

   public abstract void bindItem(D item, ViewHolder holder);

   @Override
   public int getItemCount() {
      // Loop mode reports Integer.MAX_VALUE rows so scrolling never ends; otherwise five items and
      // one footer give six rows.
      return this.loop ? Integer.MAX_VALUE : this.items.size() + this.footerCount;
   }

   @Override
   public int getItemViewType(int position) {
      // Positions at or past the end of items are footers only outside loop mode: with five items,
      // position 5 gives type 1, while in loop mode every position keeps the default type.
      if (position >= this.items.size() && !this.loop) {
         return 1;
      }
      return super.getItemViewType(position);
   }

   public final ItemClickListener<D> getListener() {
      return this.listener;
   }

   public final void setListener(ItemClickListener<D> listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.listener = listener;
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      TextView footerTv;
      View itemView;
      // Footer and item rows are told apart by holder class, which onCreateViewHolder picks from
      // the view type.
      if (holder instanceof FooterViewHolder) {
         // While loading is set, a non-empty footerText is shown, and otherwise the footer_no_more
         // string. When loading is clear, the footer_all_loaded string is shown whatever
         // footerText holds.
         if (this.loading) {
            if (TextUtils.isEmpty(this.footerText)) {
               footerTv = (TextView)holder.itemView.findViewById(R.id.footer_tv);
               if (footerTv != null) {
                  footerTv.setText(this.context.getString(R.string.footer_no_more));
               }
            } else {
               footerTv = (TextView)holder.itemView.findViewById(R.id.footer_tv);
               if (footerTv != null) {
                  footerTv.setText(this.footerText);
               }
            }
         } else {
            footerTv = (TextView)holder.itemView.findViewById(R.id.footer_tv);
            if (footerTv != null) {
               footerTv.setText(this.context.getString(R.string.footer_all_loaded));
            }
         }
      } else {
         itemView = holder.itemView;
         // A new listener is set on each bind, so a recycled row forwards clicks for its current
         // position, with an 800 ms gap between accepted clicks.
         itemView.setOnClickListener(new DebounceClickListener(itemView, 800L, this, holder));
         // Skipping an empty list keeps the loop branch from dividing by zero; in loop mode with
         // three items, position 7 binds item 7 % 3 = 1.
         if (!this.items.isEmpty()) {
            if (this.loop) {
               this.bindItem(this.items.get(holder.getAdapterPosition() % this.items.size()), holder);
            } else {
               this.bindItem(this.items.get(holder.getAdapterPosition()), holder);
            }
         }
      }

   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      if (viewType == 1) {
         View view = LayoutInflater.from(this.context).inflate(this.footerLayoutId, parent, false);
         // Checked at inflation, so a footer layout without footer_tv fails at once rather than
         // showing no text later.
         if (view.findViewById(R.id.footer_tv) == null) {
            throw new IllegalArgumentException("need a TextView with id footer_tv");
         } else {
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new FooterViewHolder(view);
         }
      } else {
         View view = LayoutInflater.from(this.context).inflate(this.layoutId, parent, false);
         Intrinsics.checkNotNullExpressionValue(view, "from(mContext).inflate(layoutId, parent, false)");
         return new ItemViewHolder(view);
      }
   }

   /**
    * Only onItemClick must be implemented; onItemShown and onItemHidden default to the bodies in
    * DefaultImpls, which only check that the listener is non-null.
    */
   public interface ItemClickListener<D> {
      void onItemClick(D item, int position);

      default void onItemShown(D item, int position) {
         DefaultImpls.onItemShown(this, item, position);
      }

      default void onItemHidden(D item, int position) {
         DefaultImpls.onItemHidden(this, item, position);
      }

      public static final class DefaultImpls {
         public static <D> void onItemShown(ItemClickListener<D> listener, D data, int position) {
            Intrinsics.checkNotNullParameter(listener, "this");
         }

         public static <D> void onItemHidden(ItemClickListener<D> listener, D data, int position) {
            Intrinsics.checkNotNullParameter(listener, "this");
         }

         public static <D> void onItemLongClick(ItemClickListener<D> listener, D data, int position) {
            Intrinsics.checkNotNullParameter(listener, "this");
         }

         public static <D> void onItemChildClick(ItemClickListener<D> listener, D data, int position) {
            Intrinsics.checkNotNullParameter(listener, "this");
         }
      }
   }

   public static final class ItemViewHolder extends ViewHolder {
      public ItemViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }

   public static final class FooterViewHolder extends ViewHolder {
      public FooterViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }
}
