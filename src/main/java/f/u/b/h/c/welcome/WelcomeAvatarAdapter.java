/*
 * Shows a list of avatar URLs as circular images, one per row. It also exposes the context it was
 * built with through getContext.
 */
package f.u.b.h.c.welcome;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.utils.GlideUtilsKt;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class WelcomeAvatarAdapter extends BaseFooterAdapter<String> {

    public final Context context;

    public WelcomeAvatarAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_welcome_avatar);
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public void bindItem(String itemData, RecyclerView.ViewHolder holder) {
        // Each string is used directly as the image URL for the row's image view, loaded with the
        // circular variant of the Glide helper.
        GlideUtilsKt.loadCircleUrl(holder.itemView.findViewById(R.id.item_iv), context, itemData);
    }

}
