/*
 * Feeds a RecyclerView of invite boxes from a list of BoxItem, plus one extra footer row after the
 * last item. getItemViewType picks a layout per row from the item's status and position, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder hands red and yellow holders
 * to bindRedBox and bindYellowBox, which fill texts, images, invitee slots and throttled click
 * listeners. The listener classes reach back into the adapter through the static accessors for the
 * context, the item click listener and startPosition. setHighlightPositions and
 * setItemClickListener only store values, which are read when rows are next bound or clicked.
 */
package app.invite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.InviteDetailResponseBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.utils.StringExtKt;
import com.xz.fksj.utils.callback.RecyclerViewItemClickListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class InviteBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Used to inflate every row layout and, through getContext, by TaskRecordClickListener to start
    * the record screen.
    */
   public final Context context;
   /**
    * The list is stored as passed, not copied, and rows read it by adapter position at bind time,
    * so changes to it must be followed by the usual adapter notify calls.
    */
   public final List<InviteDetailResponseBean.BoxItem> items;
   /**
    * Null until setItemClickListener is called; every listener checks for null and then drops the
    * click without reporting it.
    */
   public RecyclerViewItemClickListener itemClickListener;
   /**
    * Row whose red box click reports the remaining-invites message in RedBoxClickListener; -1
    * until setHighlightPositions is called.
    */
   public int startPosition;
   /**
    * Row whose yellow layout shows the hand icon in bindYellowBox; -1 until setHighlightPositions
    * is called.
    */
   public int handPosition;

   public InviteBoxAdapter(Context context, List<InviteDetailResponseBean.BoxItem> items) {
      // Both arguments are checked up front, so a null context or list fails at construction
      // instead of at the first bind.
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(items, "mDatas");

      this.context = context;
      this.items = items;
      this.startPosition = -1;
      this.handPosition = -1;
   }

   // Static accessors used by the click listeners
   public static final Context getContext(InviteBoxAdapter adapter) {
      return adapter.context;
   }

   public static final RecyclerViewItemClickListener getItemClickListener(InviteBoxAdapter adapter) {
      return adapter.itemClickListener;
   }

   public static final int getStartPosition(InviteBoxAdapter adapter) {
      return adapter.startPosition;
   }

   public final void setItemClickListener(RecyclerViewItemClickListener listener) {
      // Because null is rejected here, once a listener is set it can be replaced but not cleared.
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      itemClickListener = listener;
   }

   /**
    * Stores the two positions without notifying the RecyclerView, so the hand icon moves only when
    * the affected rows are rebound, while the red-box message reads startPosition at click time.
    */
   public final void setHighlightPositions(int startPosition, int handPosition) {
      this.startPosition = startPosition;
      this.handPosition = handPosition;
   }

   @Override
   public int getItemCount() {
      // One more than the item count to make room for the footer row; an empty list still yields a
      // single footer row.
      return items.size() + 1;
   }

   // The extra last position is the loop footer; unopened boxes after the first use the red layout
   @Override
   public int getItemViewType(int position) {
      // Checked first because the footer position equals items.size() and items.get would throw
      // there.
      if (position == items.size()) return 0;
      // Example: for items with statuses [1, 1, 2], position 0 gives 2 (yellow, since the first
      // row is never red), position 1 gives 1 (red), position 2 gives 2, and position 3 gives 0
      // (footer).
      return items.get(position).getStatus() == 1 && position != 0 ? 1 : 2;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");

      // Type 0 is the footer and 1 is red, and any other value falls to the yellow layout, which
      // covers the 2 that getItemViewType returns.
      switch(viewType) {
      case 0:
         View loopView = LayoutInflater.from(context).inflate(R.layout.item_invite_box_new_loop, parent, false);
         Intrinsics.checkExpressionValueIsNotNull(loopView, "from(context).inflate(R.layout.item_invite_box_new_loop, parent, false)");
         return (RecyclerView.ViewHolder)(new LoopBoxViewHolder(loopView));
      case 1:
         View redView = LayoutInflater.from(context).inflate(R.layout.item_invite_box_red, parent, false);
         Intrinsics.checkExpressionValueIsNotNull(redView, "from(context).inflate(R.layout.item_invite_box_red, parent, false)");
         return (RecyclerView.ViewHolder)(new RedBoxViewHolder(redView));
      default:
         View yellowView = LayoutInflater.from(context).inflate(R.layout.item_invite_box_yellow, parent, false);
         Intrinsics.checkExpressionValueIsNotNull(yellowView, "from(context).inflate(R.layout.item_invite_box_yellow, parent, false)");
         return (RecyclerView.ViewHolder)(new YellowBoxViewHolder(yellowView));
      }
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");

      // Dispatch is by holder class rather than by view type, and the footer holder gets no data
      // bound.
      if (holder instanceof RedBoxViewHolder) {
         bindRedBox((RedBoxViewHolder) holder);
      } else if (holder instanceof YellowBoxViewHolder) {
         bindYellowBox((YellowBoxViewHolder) holder);
      } else {
         boolean isLoopBox = holder instanceof LoopBoxViewHolder;
      }
   }

   public final void bindRedBox(final RedBoxViewHolder holder) {
      // Reads the item at the holder's current adapter position; red rows are never the footer
      // row, so that position indexes items directly.
      InviteDetailResponseBean.BoxItem item = this.items.get(holder.getAdapterPosition());
      holder.getTitleView().setText(item.getTitle());
      // The subtitle is shown with a fixed currency suffix appended.
      holder.getRewardView().setText(item.getSubtitle() + " 元");
      holder.getTaskView().setText(item.getTip());
      GlideUtilsKt.loadUrl(holder.getBoxImage(), this.context, item.getImgUrl());

     // Each bind replaces the row listener, so it always carries the item from the latest bind;
     // 800 ms is the throttle window between accepted taps.
     holder.itemView.setOnClickListener(new RedBoxClickListener(holder.itemView, 800L, this, holder, item));

      // targetNo 0 to 4 shows that many invitee slots from the left and hides the rest; any other
      // value leaves the visibility from the view's previous bind untouched, which matters because
      // holders are recycled.
      switch (item.getTargetNo()) {
         case 0:
            ViewExtKt.gone(holder.getAddIcon1());
            ViewExtKt.gone(holder.getAddIcon2());
            ViewExtKt.gone(holder.getAddIcon3());
            ViewExtKt.gone(holder.getAddIcon4());
            break;
         case 1:
            ViewExtKt.visible(holder.getAddIcon1());
            ViewExtKt.gone(holder.getAddIcon2());
            ViewExtKt.gone(holder.getAddIcon3());
            ViewExtKt.gone(holder.getAddIcon4());
            break;
         case 2:
            ViewExtKt.visible(holder.getAddIcon1());
            ViewExtKt.visible(holder.getAddIcon2());
            ViewExtKt.gone(holder.getAddIcon3());
            ViewExtKt.gone(holder.getAddIcon4());
            break;
         case 3:
            ViewExtKt.visible(holder.getAddIcon1());
            ViewExtKt.visible(holder.getAddIcon2());
            ViewExtKt.visible(holder.getAddIcon3());
            ViewExtKt.gone(holder.getAddIcon4());
            break;
         case 4:
            ViewExtKt.visible(holder.getAddIcon1());
            ViewExtKt.visible(holder.getAddIcon2());
            ViewExtKt.visible(holder.getAddIcon3());
            ViewExtKt.visible(holder.getAddIcon4());
      }

      // finishNo 1..4 loads that many avatars into the first slots, but only when the list holds
      // at least that many. All four slots are first reset to the same fixed image, which stays
      // wherever no avatar is loaded, including for any other finishNo such as 0.
      holder.getAddIcon1().setImageResource(R.drawable.ic_invite_box_adapter_1);
      holder.getAddIcon2().setImageResource(R.drawable.ic_invite_box_adapter_1);
      holder.getAddIcon3().setImageResource(R.drawable.ic_invite_box_adapter_1);
      holder.getAddIcon4().setImageResource(R.drawable.ic_invite_box_adapter_1);
      switch (item.getFinishNo()) {
         default:
            holder.getAddIcon1().setImageResource(R.drawable.ic_invite_box_adapter_1);
            holder.getAddIcon2().setImageResource(R.drawable.ic_invite_box_adapter_1);
            holder.getAddIcon3().setImageResource(R.drawable.ic_invite_box_adapter_1);
            holder.getAddIcon4().setImageResource(R.drawable.ic_invite_box_adapter_1);
            break;
         case 1:
            if (!item.getAvatars().isEmpty()) {
               GlideUtilsKt.loadCircleUrl(holder.getAddIcon1(), this.context, item.getAvatars().get(0));
            }
            break;
         case 2:
            if(item.getAvatars().size() > 1){
               GlideUtilsKt.loadCircleUrl(holder.getAddIcon1(), this.context, item.getAvatars().get(0));
               GlideUtilsKt.loadCircleUrl(holder.getAddIcon2(), this.context, item.getAvatars().get(1));
            }
            break;
         case 3:
            if(item.getAvatars().size() > 2){
               GlideUtilsKt.loadCircleUrl(holder.getAddIcon1(), this.context, item.getAvatars().get(0));
               GlideUtilsKt.loadCircleUrl(holder.getAddIcon2(), this.context, item.getAvatars().get(1));
               GlideUtilsKt.loadCircleUrl(holder.getAddIcon3(), this.context, item.getAvatars().get(2));
            }
            break;
         case 4:
            if(item.getAvatars().size() > 3){
               GlideUtilsKt.loadCircleUrl(holder.getAddIcon1(), this.context, item.getAvatars().get(0));
               GlideUtilsKt.loadCircleUrl(holder.getAddIcon2(), this.context, item.getAvatars().get(1));
               GlideUtilsKt.loadCircleUrl(holder.getAddIcon3(), this.context, item.getAvatars().get(2));
               GlideUtilsKt.loadCircleUrl(holder.getAddIcon4(), this.context, item.getAvatars().get(3));
            }
      }
   }

   public final void bindYellowBox(final YellowBoxViewHolder holder) {
      // Same position lookup as bindRedBox; yellow rows are position 0 and any later row whose
      // status is not 1.
      final InviteDetailResponseBean.BoxItem item = this.items.get(holder.getAdapterPosition());
      ((TextView) holder.itemView.findViewById(R.id.item_box_desc)).setText(item.getTitle());
      ((TextView) holder.itemView.findViewById(R.id.item_box_reward_desc)).setText(item.getSubtitle() + " 元");
      ((TextView) holder.itemView.findViewById(R.id.item_box_task)).setText(StringExtKt.underline(item.getTip(), "查看账单 >>"));
      ImageView itemBoxIv = (ImageView) holder.itemView.findViewById(R.id.item_box_iv);
      Intrinsics.checkExpressionValueIsNotNull(itemBoxIv, "holder.itemView.item_box_iv");
      GlideUtilsKt.loadUrl(itemBoxIv, this.context, item.getImgUrl());

      // Status sets the confirm button: 1 and 5 hide it, 2 shows it with one label, and 3 and 4
      // share another; any other status leaves the button as the previous bind left it.
      switch (item.getStatus()) {
         case 1:
            Button itemBoxConfirmBtn1 = (Button)holder.itemView.findViewById(R.id.item_box_confirm_btn);
            Intrinsics.checkExpressionValueIsNotNull(itemBoxConfirmBtn1, "holder.itemView.item_box_confirm_btn");
            ViewExtKt.gone(itemBoxConfirmBtn1);
            break;
         case 2:
            Button itemBoxConfirmBtn2 = (Button)holder.itemView.findViewById(R.id.item_box_confirm_btn);
            Intrinsics.checkExpressionValueIsNotNull(itemBoxConfirmBtn2, "holder.itemView.item_box_confirm_btn");
            ViewExtKt.visible(itemBoxConfirmBtn2);
            ((Button)holder.itemView.findViewById(R.id.item_box_confirm_btn)).setText("点击开宝箱");
            bindAddIcons(holder, item);
            break;
         // Case 3 has no body and falls through into case 4, so both statuses get the same label.
         case 3:
            ;
         case 4:
            Button itemBoxConfirmBtn22 = (Button)holder.itemView.findViewById(R.id.item_box_confirm_btn);
            Intrinsics.checkExpressionValueIsNotNull(itemBoxConfirmBtn22, "holder.itemView.item_box_confirm_btn");
            ViewExtKt.visible(itemBoxConfirmBtn22);
            ((Button)holder.itemView.findViewById(R.id.item_box_confirm_btn)).setText("已开启 点击入账");
            break;
         case 5:
            Button itemBoxConfirmBtn3 = (Button)holder.itemView.findViewById(R.id.item_box_confirm_btn);
            Intrinsics.checkExpressionValueIsNotNull(itemBoxConfirmBtn3, "holder.itemView.item_box_confirm_btn");
            ViewExtKt.gone(itemBoxConfirmBtn3);
            // Only status 5 gives the task text a listener, which opens the record screen with the
            // same 800 ms throttle.
            holder.itemView.findViewById(R.id.item_box_task).setOnClickListener(new TaskRecordClickListener(holder.itemView.findViewById(R.id.item_box_task), 800L, this));
      }

      ((TextView)holder.itemView.findViewById(R.id.item_box_task)).getGravity();
      item.getStatus();

      // Only the row at handPosition shows the hand icon; every other yellow row hides it, so a
      // recycled view does not keep an icon from its earlier position.
      if (this.handPosition == holder.getAdapterPosition()) {
         ImageView handIcon = (ImageView)holder.itemView.findViewById(R.id.item_box_hand_icon);
         Intrinsics.checkExpressionValueIsNotNull(handIcon, "holder.itemView.item_box_hand_icon");
         ViewExtKt.visible(handIcon);
      } else {
         ImageView handIcon = (ImageView)holder.itemView.findViewById(R.id.item_box_hand_icon);
         Intrinsics.checkExpressionValueIsNotNull(handIcon, "holder.itemView.item_box_hand_icon");
         ViewExtKt.gone(handIcon);
      }

      // Invitee slots are filled for every status, including those whose confirm button is hidden.
      bindAddIcons(holder, item);

     // Both the whole row and its confirm button get listeners built around this item; which
     // statuses each one reports is decided inside the listener classes, not here.
     holder.itemView.setOnClickListener(new YellowBoxClickListener(holder.itemView, 800L, item, this, holder));
      Button confirmButton = (Button)holder.itemView.findViewById(R.id.item_box_confirm_btn);
      confirmButton.setOnClickListener(new ConfirmButtonClickListener(confirmButton, 800L, item, this, holder));
   }

   /**
    * Yellow-row counterpart of the slot logic in bindRedBox. targetNo 0 to 4 sets how many of the
    * four slots are visible. All four are then reset to a fixed drawable, and finishNo 1 to 4
    * loads that many avatars as circles, but only when avatars has at least that many entries.
    * Example: targetNo 3, finishNo 2 and two avatars show three slots, two with avatars and the
    * third with the fixed drawable. With only one avatar, all three keep the drawable.
    */
   public final void bindAddIcons(final YellowBoxViewHolder holder, final InviteDetailResponseBean.BoxItem item) {
      // Any targetNo outside 0 to 4 leaves slot visibility as the previous bind set it.
      switch (item.getTargetNo()) {
         case 0:
            ImageView itemAddIcon1 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_1);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon1, "holder.itemView.item_add_icon_1");
            ViewExtKt.gone(itemAddIcon1);
            ImageView itemAddIcon2 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_2);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon2, "holder.itemView.item_add_icon_2");
            ViewExtKt.gone(itemAddIcon2);
            ImageView itemAddIcon3 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_3);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon3, "holder.itemView.item_add_icon_3");
            ViewExtKt.gone(itemAddIcon3);
            ImageView itemAddIcon4 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_4);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon4, "holder.itemView.item_add_icon_4");
            ViewExtKt.gone(itemAddIcon4);
            break;
         case 1:
            ImageView itemAddIcon11 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_1);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon11, "holder.itemView.item_add_icon_1");
            ViewExtKt.visible(itemAddIcon11);
            ImageView itemAddIcon21 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_2);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon21, "holder.itemView.item_add_icon_2");
            ViewExtKt.gone(itemAddIcon21);
            ImageView itemAddIcon31 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_3);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon31, "holder.itemView.item_add_icon_3");
            ViewExtKt.gone(itemAddIcon31);
            ImageView itemAddIcon41 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_4);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon41, "holder.itemView.item_add_icon_4");
            ViewExtKt.gone(itemAddIcon41);
            break;
         case 2:
            ImageView itemAddIcon12 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_1);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon12, "holder.itemView.item_add_icon_1");
            ViewExtKt.visible(itemAddIcon12);
            ImageView itemAddIcon22 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_2);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon22, "holder.itemView.item_add_icon_2");
            ViewExtKt.visible(itemAddIcon22);
            ImageView itemAddIcon32 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_3);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon32, "holder.itemView.item_add_icon_3");
            ViewExtKt.gone(itemAddIcon32);
            ImageView itemAddIcon42 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_4);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon42, "holder.itemView.item_add_icon_4");
            ViewExtKt.gone(itemAddIcon42);
            break;
         case 3:
            ImageView itemAddIcon13 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_1);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon13, "holder.itemView.item_add_icon_1");
            ViewExtKt.visible(itemAddIcon13);
            ImageView itemAddIcon23 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_2);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon23, "holder.itemView.item_add_icon_2");
            ViewExtKt.visible(itemAddIcon23);
            ImageView itemAddIcon33 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_3);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon33, "holder.itemView.item_add_icon_3");
            ViewExtKt.visible(itemAddIcon33);
            ImageView itemAddIcon43 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_4);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon43, "holder.itemView.item_add_icon_4");
            ViewExtKt.gone(itemAddIcon43);
            break;
         case 4:
            ImageView itemAddIcon14 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_1);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon14, "holder.itemView.item_add_icon_1");
            ViewExtKt.visible(itemAddIcon14);
            ImageView itemAddIcon24 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_2);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon24, "holder.itemView.item_add_icon_2");
            ViewExtKt.visible(itemAddIcon24);
            ImageView itemAddIcon34 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_3);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon34, "holder.itemView.item_add_icon_3");
            ViewExtKt.visible(itemAddIcon34);
            ImageView itemAddIcon44 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_4);
            Intrinsics.checkExpressionValueIsNotNull(itemAddIcon44, "holder.itemView.item_add_icon_4");
            ViewExtKt.visible(itemAddIcon44);
      }

      ((ImageView)holder.itemView.findViewById(R.id.item_add_icon_1)).setImageResource(R.drawable.ic_invite_box_adapter_2);
      ((ImageView)holder.itemView.findViewById(R.id.item_add_icon_2)).setImageResource(R.drawable.ic_invite_box_adapter_2);
      ((ImageView)holder.itemView.findViewById(R.id.item_add_icon_3)).setImageResource(R.drawable.ic_invite_box_adapter_2);
      ((ImageView)holder.itemView.findViewById(R.id.item_add_icon_4)).setImageResource(R.drawable.ic_invite_box_adapter_2);
      // The reset above runs first so slots this item does not fill show the fixed drawable
      // instead of an earlier image; the default branch only reapplies that same drawable.
      switch (item.getFinishNo()) {
         default:
            ((ImageView)holder.itemView.findViewById(R.id.item_add_icon_1)).setImageResource(R.drawable.ic_invite_box_adapter_2);
            ((ImageView)holder.itemView.findViewById(R.id.item_add_icon_2)).setImageResource(R.drawable.ic_invite_box_adapter_2);
            ((ImageView)holder.itemView.findViewById(R.id.item_add_icon_3)).setImageResource(R.drawable.ic_invite_box_adapter_2);
            ((ImageView)holder.itemView.findViewById(R.id.item_add_icon_4)).setImageResource(R.drawable.ic_invite_box_adapter_2);
            break;
         case 1:
            // Each case n requires more than n - 1 avatars before reading indices 0 to n - 1, so a
            // list that is too short skips the loads instead of throwing.
            if (!item.getAvatars().isEmpty()) {
               ImageView addIcon1 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_1);
               Intrinsics.checkExpressionValueIsNotNull(addIcon1, "holder.itemView.item_add_icon_1");
               GlideUtilsKt.loadCircleUrl(addIcon1, this.context, item.getAvatars().get(0));
            }
            break;
         case 2:
            if (item.getAvatars().size() > 1) {
               ImageView addIcon1 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_1);
               Intrinsics.checkExpressionValueIsNotNull(addIcon1, "holder.itemView.item_add_icon_1");
               GlideUtilsKt.loadCircleUrl(addIcon1, this.context, item.getAvatars().get(0));
               ImageView addIcon2 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_2);
               Intrinsics.checkExpressionValueIsNotNull(addIcon2, "holder.itemView.item_add_icon_2");
               GlideUtilsKt.loadCircleUrl(addIcon2, this.context, item.getAvatars().get(1));
            }
            break;
         case 3:
            if (item.getAvatars().size() > 2) {
               ImageView addIcon1 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_1);
               Intrinsics.checkExpressionValueIsNotNull(addIcon1, "holder.itemView.item_add_icon_1");
               GlideUtilsKt.loadCircleUrl(addIcon1, this.context, item.getAvatars().get(0));
               ImageView addIcon2 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_2);
               Intrinsics.checkExpressionValueIsNotNull(addIcon2, "holder.itemView.item_add_icon_2");
               GlideUtilsKt.loadCircleUrl(addIcon2, this.context, item.getAvatars().get(1));
               ImageView addIcon3 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_3);
               Intrinsics.checkExpressionValueIsNotNull(addIcon3, "holder.itemView.item_add_icon_3");
               GlideUtilsKt.loadCircleUrl(addIcon3, this.context, item.getAvatars().get(2));
            }
            break;
         case 4:
            if (item.getAvatars().size() > 3) {
               ImageView addIcon1 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_1);
               Intrinsics.checkExpressionValueIsNotNull(addIcon1, "holder.itemView.item_add_icon_1");
               GlideUtilsKt.loadCircleUrl(addIcon1, this.context, item.getAvatars().get(0));
               ImageView addIcon2 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_2);
               Intrinsics.checkExpressionValueIsNotNull(addIcon2, "holder.itemView.item_add_icon_2");
               GlideUtilsKt.loadCircleUrl(addIcon2, this.context, item.getAvatars().get(1));
               ImageView addIcon3 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_3);
               Intrinsics.checkExpressionValueIsNotNull(addIcon3, "holder.itemView.item_add_icon_3");
               GlideUtilsKt.loadCircleUrl(addIcon3, this.context, item.getAvatars().get(2));
               ImageView addIcon4 = (ImageView)holder.itemView.findViewById(R.id.item_add_icon_4);
               Intrinsics.checkExpressionValueIsNotNull(addIcon4, "holder.itemView.item_add_icon_4");
               GlideUtilsKt.loadCircleUrl(addIcon4, this.context, item.getAvatars().get(3));
            }
      }

   }

   /**
    * Holds no view references; bindYellowBox and bindAddIcons look up every view with findViewById
    * on each bind.
    */
   public static final class YellowBoxViewHolder extends RecyclerView.ViewHolder {
      public YellowBoxViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      }
   }

   /**
    * Footer holder; onBindViewHolder binds nothing to it.
    */
   public static final class LoopBoxViewHolder extends RecyclerView.ViewHolder {
      public LoopBoxViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      }
   }

   /**
    * Caches the red layout's views once at creation, so bindRedBox sets them without repeated
    * lookups on each bind.
    */
   public static final class RedBoxViewHolder extends RecyclerView.ViewHolder {
      public final TextView titleView;
      public final ImageView boxImage;
      public final TextView rewardView;
      public final TextView taskView;
      public final ImageView addIcon1;
      public final ImageView addIcon2;
      public final ImageView addIcon3;
      public final ImageView addIcon4;

      public final ImageView getAddIcon1() {
         return this.addIcon1;
      }

      public final ImageView getAddIcon2() {
         return this.addIcon2;
      }

      public final ImageView getAddIcon3() {
         return this.addIcon3;
      }

      public final ImageView getAddIcon4() {
         return this.addIcon4;
      }

      public final TextView getTitleView() {
         return this.titleView;
      }

      public final ImageView getBoxImage() {
         return this.boxImage;
      }

      public final TextView getRewardView() {
         return this.rewardView;
      }

      public final TextView getTaskView() {
         return this.taskView;
      }

      public RedBoxViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
         // Each lookup is checked immediately, so a layout missing one of these ids fails when the
         // holder is created rather than later during binding.
         View view = itemView.findViewById(R.id.item_box_desc);
         Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.item_box_desc)");
         this.titleView = (TextView)view;
         view = itemView.findViewById(R.id.item_box_reward_desc);
         Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.item_box_reward_desc)");
         this.rewardView = (TextView)view;
         view = itemView.findViewById(R.id.item_box_iv);
         Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.item_box_iv)");
         this.boxImage = (ImageView)view;
         view = itemView.findViewById(R.id.item_add_icon_1);
         Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.item_add_icon_1)");
         this.addIcon1 = (ImageView)view;
         view = itemView.findViewById(R.id.item_add_icon_2);
         Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.item_add_icon_2)");
         this.addIcon2 = (ImageView)view;
         view = itemView.findViewById(R.id.item_add_icon_3);
         Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.item_add_icon_3)");
         this.addIcon3 = (ImageView)view;
         view = itemView.findViewById(R.id.item_add_icon_4);
         Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.item_add_icon_4)");
         this.addIcon4 = (ImageView)view;
         view = itemView.findViewById(R.id.item_box_task);
         Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.item_box_task)");
         this.taskView = (TextView)view;
      }
   }
}
