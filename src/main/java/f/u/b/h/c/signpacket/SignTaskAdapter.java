/*
 * Binds sign-in tasks into numbered rows. Each row shows its 1-based position, the description, a
 * progress count for tasks that repeat, and a reward line with an inline icon. The task status
 * then chooses the action area: status 2 shows a received label instead of the button group, while
 * status 1 and every other value keep the button but differ in its image and text colour. Each
 * branch sets both views' visibility, because a recycled row may come from a task with another
 * status.
 */
package f.u.b.h.c.signpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.RespLivelySignDetailBean;
import com.xz.fksj.utils.StringExtKt;

import app.base.BaseFooterAdapter;
import app.loading.CenteredImageSpan;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SignTaskAdapter extends BaseFooterAdapter<RespLivelySignDetailBean.Task> {
    /**
     * Read through getContext when bindItem loads the reward icon drawable.
     */
    public final Context context;

    public SignTaskAdapter(Context mContext, List<RespLivelySignDetailBean.Task> list) {
        super(mContext, list, R.layout.item_sign_task, false, 8, null);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(list, "list");
        this.context = mContext;
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindItem(RespLivelySignDetailBean.Task task, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(task, "itemData");
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // The row number is the adapter position plus one, so the first row reads 1. A row whose
        // position is RecyclerView.NO_POSITION (-1) would read 0.
        View view = viewHolder.itemView;
        ((TextView) view.findViewById(R.id.item_new_sign_number)).setText(String.valueOf(viewHolder.getAdapterPosition() + 1));
        ((TextView) view.findViewById(R.id.item_new_sign_title)).setText(task.getDesc());
        ((TextView) view.findViewById(R.id.item_new_sign_btn_tv)).setText(task.getBtn());
        // The count appears only when the task needs more than one completion; for example,
        // current 2 of base 5 gives "  (2/5)". Otherwise the text is cleared so a recycled row
        // loses its old count.
        if (task.getBaseTimes() > 1) {
            ((TextView) view.findViewById(R.id.item_new_sign_task_count)).setText("  (" + task.getCurrentTimes() + '/' + task.getBaseTimes() + ')');
        } else {
            ((TextView) view.findViewById(R.id.item_new_sign_task_count)).setText("");
        }
        // The icon must exist, since checkNotNull throws if it is null. Its bounds are set to its
        // minimum size so the image span has a size to draw at. The text is "领 " plus the base
        // reward plus "活跃", and the span range 1 to 2 starts at the space after the first
        // character, so the icon sits between that character and the amount.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_sign_task_adapter_1);
        Intrinsics.checkNotNull(drawable);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) view.findViewById(R.id.item_new_sign_task_reward)).setText(StringExtKt.setImageSpan("领 " + task.getBaseReward() + "活跃", new CenteredImageSpan(drawable), 1, 2));
        // Status 2 shows the received label, hides the button group and returns before any button
        // styling is done.
        if (task.getStatus() == 2) {
            TextView receivedView = (TextView) view.findViewById(R.id.item_new_sign_received);
            Intrinsics.checkNotNullExpressionValue(receivedView, "item_new_sign_received");
            ViewExtKt.visible(receivedView);
            Group buttonGroup = (Group) view.findViewById(R.id.item_new_sign_btn_group);
            Intrinsics.checkNotNullExpressionValue(buttonGroup, "item_new_sign_btn_group");
            ViewExtKt.gone(buttonGroup);
            return;
        }
        Group buttonGroup = (Group) view.findViewById(R.id.item_new_sign_btn_group);
        Intrinsics.checkNotNullExpressionValue(buttonGroup, "item_new_sign_btn_group");
        ViewExtKt.visible(buttonGroup);
        TextView receivedView = (TextView) view.findViewById(R.id.item_new_sign_received);
        Intrinsics.checkNotNullExpressionValue(receivedView, "item_new_sign_received");
        ViewExtKt.gone(receivedView);
        // Status 1 uses the _3 button image with white text (-1 is the opaque white colour int).
        // Any other status falls through to the _2 image with dark brown text.
        if (task.getStatus() == 1) {
            ((ImageView) view.findViewById(R.id.item_new_sign_btn)).setImageResource(R.drawable.ic_sign_task_adapter_3);
            ((TextView) view.findViewById(R.id.item_new_sign_btn_tv)).setTextColor(-1);
            return;
        }
        ((ImageView) view.findViewById(R.id.item_new_sign_btn)).setImageResource(R.drawable.ic_sign_task_adapter_2);
        ((TextView) view.findViewById(R.id.item_new_sign_btn_tv)).setTextColor(Color.parseColor("#673B00"));
    }
}
