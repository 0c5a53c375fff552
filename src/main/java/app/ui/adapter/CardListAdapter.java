/*
 * Binds a user's cards into BaseFooterAdapter rows and styles each row by its use status. Status 0
 * gets the highlighted look and a visible action text; taps on that text reach the adapter's item
 * listener through CardClickListener. Statuses -1 and 2 share a muted look and show a status icon
 * instead. Each style helper toggles the action text and the icon as a pair, so after either
 * helper exactly one of them is visible.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.UserCardResponseBean;
import com.xz.fksj.widget.SpecialNumberTextView;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class CardListAdapter extends BaseFooterAdapter<UserCardResponseBean.CardList> {
    public CardListAdapter(Context mContext, List<UserCardResponseBean.CardList> mList) {
        super(mContext, mList, R.layout.item_card_list);
    }

    // Gives the click listener access to the item listener of the base adapter
    public static final BaseFooterAdapter.ItemClickListener itemListenerOf(CardListAdapter adapter) {
        return adapter.getListener();
    }

    @Override
    public void bindItem(UserCardResponseBean.CardList itemData, RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        SpecialNumberTextView moneyView = (SpecialNumberTextView) itemView.findViewById(R.id.item_money_tv);
        moneyView.setCenterText(itemData.getMoney());
        moneyView.setRightText("元");
        ((TextView) itemView.findViewById(R.id.item_title_tv)).setText(itemData.getTitle());
        ((TextView) itemView.findViewById(R.id.item_sub_title_tv)).setText(itemData.getDesc());
        ((TextView) itemView.findViewById(R.id.item_time_tv)).setText(itemData.getUseExpireTime());
        TextView tagView = (TextView) itemView.findViewById(R.id.item_tag_tv);
        // The tag is hidden only when the expire tag equals the empty string. Any other value,
        // including whitespace, keeps it visible.
        ViewExtKt.visibleOrGone(tagView, !"".equals(itemData.getExpireTag()));
        ((TextView) itemView.findViewById(R.id.item_tag_tv)).setText(itemData.getExpireTag());


        // Only -1, 0 and 2 are handled. Any other status leaves the colors, icon and visibility as
        // the recycled view last had them.
        switch (itemData.getUseStatus()) {
            case -1:
                setCardAvailableView(itemView);
                ((ImageView) itemView.findViewById(R.id.item_status_iv)).setImageResource(R.drawable.ic_card_list_adapter_2);
                break;
            case 0:
                setCardUsingView(itemView);
                // 去使用
                TextView statusView = (TextView) itemView.findViewById(R.id.item_status_tv);
                // A fresh listener is attached on every bind so it carries this row's item and
                // holder. The 800 ms window spaces out repeated taps.
                statusView.setOnClickListener(new CardClickListener(statusView, 800L, this, itemData, holder));
                break;
            case 2:
                // Same muted look as -1; only the icon differs.
                setCardAvailableView(itemView);
                ((ImageView) itemView.findViewById(R.id.item_status_iv)).setImageResource(R.drawable.ic_card_list_adapter_4);
                break;
        }
    }

    /**
     * Muted style for statuses -1 and 2. It sets the muted money background and one color for all
     * three text lines, hides the action text and shows the status icon.
     */
    private void setCardAvailableView(View itemView) {
        ((LinearLayout) itemView.findViewById(R.id.item_money_layout)).setBackgroundResource(R.drawable.ic_card_list_adapter_3);
        ((TextView) itemView.findViewById(R.id.item_title_tv)).setTextColor(itemView.getResources().getColor(R.color.color_card_list_adapter_1));
        ((TextView) itemView.findViewById(R.id.item_sub_title_tv)).setTextColor(itemView.getResources().getColor(R.color.color_card_list_adapter_1));
        ((TextView) itemView.findViewById(R.id.item_time_tv)).setTextColor(itemView.getResources().getColor(R.color.color_card_list_adapter_1));
        ViewExtKt.gone((TextView) itemView.findViewById(R.id.item_status_tv));
        ViewExtKt.visible((ImageView) itemView.findViewById(R.id.item_status_iv));
    }

    /**
     * Highlighted style for status 0 and the inverse of setCardAvailableView. Each text line gets
     * its own color, the action text is shown and the icon is hidden.
     */
    private void setCardUsingView(View itemView) {
        ((LinearLayout) itemView.findViewById(R.id.item_money_layout)).setBackgroundResource(R.drawable.ic_card_list_adapter_1);
        ((TextView) itemView.findViewById(R.id.item_title_tv)).setTextColor(itemView.getResources().getColor(R.color.color_card_list_adapter_2));
        ((TextView) itemView.findViewById(R.id.item_sub_title_tv)).setTextColor(itemView.getResources().getColor(R.color.color_card_list_adapter_3));
        ((TextView) itemView.findViewById(R.id.item_time_tv)).setTextColor(itemView.getResources().getColor(R.color.color_invite_double_direct_way_dialog_1));
        ViewExtKt.visible((TextView) itemView.findViewById(R.id.item_status_tv));
        ViewExtKt.gone((ImageView) itemView.findViewById(R.id.item_status_iv));
    }
}
