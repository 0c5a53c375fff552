/*
 * Shows marquee messages, each row an avatar loaded from a URL into a CircleImageView plus the
 * message text.
 */
package app.piggybank.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.PiggyBankHomeData;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.widget.CircleImageView;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class MarqueeAdapter extends BaseFooterAdapter<PiggyBankHomeData.Marquee> {
    
    public final Context context;

    
    public MarqueeAdapter(Context context, List<PiggyBankHomeData.Marquee> list) {
        // Unlike the other adapters here, it passes true for the fourth base-constructor argument
        // rather than leaving it at its default.
        super(context, list, R.layout.item_marquee, true);

        this.context = context;
    }

    
    public final Context getContext() {
        return this.context;
    }

    @Override
    public void bindItem(PiggyBankHomeData.Marquee marquee, RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.item_icon);
        // The avatar loads with the row view's own context, not the stored context field, which is
        // only exposed through getContext().
        GlideUtilsKt.loadUrl(circleImageView, view.getContext(), marquee.getAvatar());
        ((TextView) view.findViewById(R.id.item_title)).setText(marquee.getMessage());
    }
}
