package app.home.task.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;

/**
 * 首页活动邀请
 */
public final class ActivityInviteHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only itemView; HomeRecyclerViewAdapter looks the child views up when it binds.
     */
    public ActivityInviteHolder(View itemView) {
        super(itemView);
    }


    public static final class ActivityInviteHolderCreator {
        public final ActivityInviteHolder create(Context context, ViewGroup parent) {
            // Not attached on inflate: RecyclerView adds the returned view itself.
            return new ActivityInviteHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_home_activity_invite_layout, parent, false));
        }
    }

    public static final ActivityInviteHolderCreator creator = new ActivityInviteHolderCreator();
}
