// Stand-in for an internal class of the Pangle DP content SDK (renamed dpsdk.internal.shared.* in the
// tree; not served): builds the author page: the author's name, works count and follow button (DPAuthorHoverView)
// over the list of the author's videos in the stand-in feed; follow posts the follow to the feed API and, once
// taken, marks the author followed; close leaves.
package dpsdk.internal.shared.core.impl.author;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.core.view.DPAuthorHoverView;

import java.util.Map;

import dpsdk.internal.shared.core.impl.model.UserItem;
import dpsdk.internal.shared.core.impl.model.VideoItem;
import dpsdk.internal.shared.core.impl.widget.StandInFeed;

public class AuthorFragmentHelper {
    private VideoItem video;
    private UserItem author;
    private WidgetParams params;
    private String enterFrom;
    private String category;
    private Map<String, Object> extras;

    public void setAuthor(VideoItem video, UserItem author) {
        this.video = video;
        this.author = author != null ? author : (video != null ? video.getAuthor() : null);
    }

    public void setArgs(WidgetParams params, String enterFrom, String category, Map<String, Object> extras) {
        this.params = params;
        this.enterFrom = enterFrom;
        this.category = category;
        this.extras = extras;
    }

    public Fragment getFragment() {
        AuthorFragment fragment = new AuthorFragment();
        fragment.author = author;
        return fragment;
    }

    public static class AuthorFragment extends Fragment {
        UserItem author;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            LinearLayout page = new LinearLayout(inflater.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            final DPAuthorHoverView view = new DPAuthorHoverView(inflater.getContext(), null);
            page.addView(view);
            view.bindAuthor(author);
            // the author's works: the feed's videos by this author
            int works = 0;
            for (StandInFeed.Item v : StandInFeed.videos(inflater.getContext())) {
                if (author != null && author.getId().equals(v.by)) {
                    TextView work = new TextView(inflater.getContext());
                    work.setText(v.title);
                    work.setPadding(0, 24, 0, 24);
                    page.addView(work);
                    works++;
                }
            }
            view.setWorksCount(works);
            view.setWorksVisible(true);
            view.setListener(new DPAuthorHoverView.HoverListener() {
                @Override
                public void onCloseClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

                @Override
                public void onMenuClick(View v) {
                    view.setWorksVisible(true);
                }

                @Override
                public void onFollowClick(View v) {
                    if (author != null) {
                        final boolean follow = !author.isFollowed();
                        StandInFeed.act(follow ? "follow" : "unfollow", "user_id", author.getId(), new Runnable() {
                            @Override
                            public void run() {
                                author.setFollowed(follow);
                                view.bindAuthor(author);
                            }
                        });
                    }
                }
            });
            return page;
        }
    }
}
