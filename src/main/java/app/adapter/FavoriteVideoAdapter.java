/*
 * Fills the profile list with liked videos. Each cell is a vertical box 160dp high holding one
 * centered text line with the title and the length in seconds. Binding records the video id with
 * VideoCacheManager and sets a click that hands the widget's scene and draw listener to
 * DPDrawPlayActivity.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;

import app.api.service.CommonParams;
import app.feed.viewmodel.ArticleListViewModel;
import app.model.VideoItem;
import app.util.VideoCacheManager;

/**
 * The liked videos, three to a row, each showing its title and length; a tap plays the feed from
 * the draw page. Bound videos are marked cached until the list releases them.
 */
public class FavoriteVideoAdapter extends ProfileListAdapter<VideoItem> {

    public FavoriteVideoAdapter(ArticleListViewModel viewModel, DPWidgetUserProfileParam widgetParam,
                                CommonParams commonParams) {
        super(viewModel, widgetParam, commonParams);
    }

    @Override
    protected String emptyHint() {
        return "还没有喜欢的视频";
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(parent, 160)));
        cell.setBackgroundColor(0xFF2A2C36);
        text(cell);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, VideoItem item) {
        // The title view is child 0 because createItemHolder adds only this one TextView through
        // text().
        TextView title = (TextView) ((LinearLayout) holder.itemView).getChildAt(0);
        title.setText(item.getTitle() + "\n" + item.getDuration() + "s");
        // This runs on every bind, so a video that scrolls back into view is put again.
        VideoCacheManager.getInstance().put(item.getId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every argument except the scene and the draw listener from widgetParam is null,
                // so the click uses nothing from the bound item.
                DPDrawPlayActivity.v(null, null, null, widgetParam.mScene, widgetParam.mIDPDrawListener, null);
            }
        });
    }
}
