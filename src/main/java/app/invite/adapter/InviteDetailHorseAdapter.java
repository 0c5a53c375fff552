/*
 * Binds each list entry to an avatar image and a single title line built from the nickname, the
 * fixed text "  刚刚  " and the title, with the money text recolored white and made bold.
 */
package app.invite.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.InviteDetailResponseBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.utils.StringExtKt;
import com.xz.fksj.widget.CircleImageView;

import app.base.BaseFooterAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class InviteDetailHorseAdapter extends BaseFooterAdapter<InviteDetailResponseBean.Horse> {

    public final Context context;

    public InviteDetailHorseAdapter(@NotNull Context context, @NotNull List<InviteDetailResponseBean.Horse> mDatas) {
        super(context, mDatas, R.layout.item_invite_detail_horse, true);
        this.context = context;
    }

    @Override
    public void bindItem(@NotNull InviteDetailResponseBean.Horse itemData, @NotNull RecyclerView.ViewHolder holder) {
        // For nickname "user1", title "earned 5.00" and money "5.00", the line reads "user1  刚刚
        // earned 5.00", and highLight and then boldFont are applied to the "5.00" part.
        CircleImageView itemIcon = holder.itemView.findViewById(R.id.item_icon);
        GlideUtilsKt.loadUrl(itemIcon, this.context, itemData.getAvatar());
        ((TextView)holder.itemView.findViewById(R.id.item_title)).setText(StringExtKt.boldFont(StringExtKt.highLight(itemData.getNickName() + "  刚刚  " + itemData.getTitle(), itemData.getMoney(), Color.parseColor("#ffffff")), itemData.getMoney()));
    }
}
