/*
 * Fills the profile list with followed users. Each row is a full-width box with 12dp padding
 * around one centered name line, and binding stores the user in UserInfoRepository before showing
 * the name.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;

import app.api.service.CommonParams;
import app.feed.viewmodel.ArticleListViewModel;
import app.model.UserItem;
import app.user.UserInfoRepository;

/**
 * The followed users, one to a row with their name; bound users are kept in UserInfoRepository.
 */
public class FollowUserAdapter extends ProfileListAdapter<UserItem> {

    public FollowUserAdapter(ArticleListViewModel viewModel, DPWidgetUserProfileParam widgetParam,
                             CommonParams commonParams) {
        super(viewModel, widgetParam, commonParams);
    }

    @Override
    protected String emptyHint() {
        return "还没有关注的人";
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = dp(parent, 12);
        row.setPadding(pad, pad, pad, pad);
        text(row);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, UserItem item) {
        // This runs on every bind, so the repository gets the user again each time the row scrolls
        // back into view.
        UserInfoRepository.getInstance().put(item);
        // Child 0 is the only TextView, added by text() in createItemHolder.
        TextView name = (TextView) ((LinearLayout) holder.itemView).getChildAt(0);
        name.setText(item.getName());
    }
}
