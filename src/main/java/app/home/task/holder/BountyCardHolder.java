/*
 * Wraps the bounty card row in a ViewHolder. The static creator inflates item_home_bounty_card
 * against the parent, and the holder carries only the base itemView.
 */
package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

//悬赏
public final class BountyCardHolder extends RecyclerView.ViewHolder {

    public BountyCardHolder(View itemView) {
        super(itemView);
    }


    public static final class BountyCardHolderCreator {
        public final BountyCardHolder create(Context context, ViewGroup parent) {
            // The parent is passed only for layout params. With false as the third argument, the
            // view is not attached here.
            return new BountyCardHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_bounty_card, parent, false));
        }
    }

    public static final BountyCardHolderCreator creator = new BountyCardHolderCreator();
}
