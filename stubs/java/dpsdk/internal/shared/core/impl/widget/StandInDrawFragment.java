// Stand-in for the Pangle DP content SDK's draw (short video) widget: a list of the feed's videos in
// which the current one "plays" for its length while the page is shown, then the next one starts.
// Play, pause (page hidden or tap on the playing row), continue and completion are reported through
// the IDPDrawListener the host set on DPWidgetDrawParams; a video's author name opens DPAuthor2Activity, its
// like button posts the like to the feed API, and the "more" menu's "me" entry opens the user's DPHomePageActivity.
package dpsdk.internal.shared.core.impl.widget;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.act.DPAuthor2Activity;
import com.bytedance.sdk.dp.act.DPHomePageActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dpsdk.internal.shared.core.impl.author.WidgetParams;
import dpsdk.internal.shared.core.impl.model.UserItem;
import dpsdk.internal.shared.core.impl.model.VideoItem;

public class StandInDrawFragment extends Fragment {
    DPWidgetDrawParams params = DPWidgetDrawParams.obtain();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TextView> rows = new ArrayList<>();
    private final Set<String> liked = new HashSet<>();
    private List<StandInFeed.Item> videos = new ArrayList<>();
    private TextView status;
    private int current = -1;
    private boolean playing;
    private long remainingMs;
    private long startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            playing = false;
            IDPDrawListener l = params.mListener;
            if (l != null && current >= 0) {
                l.onDPVideoCompletion(videos.get(current).toMap());
            }
            if (!videos.isEmpty()) {
                play((current + 1) % videos.size());
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The videos are read from a bundled raw file each time the view is created, unlike the
        // SDK's draw widget, which fetches its feed from its server.
        videos = StandInFeed.videos(inflater.getContext());
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.setBackgroundColor(Color.BLACK);
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int top = params.mTitleTopMargin > 0 ? dp(params.mTitleTopMargin) : 0;
        list.setPadding(dp(16), top, dp(16), dp(16));
        status = text(list, "", 16);
        text(list, "更多", 15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMore();
            }
        });
        rows.clear();
        for (int i = 0; i < videos.size(); i++) {
            StandInFeed.Item v = videos.get(i);
            TextView row = text(list, v.title + " · " + v.seconds + "s", 15);
            row.setPadding(dp(8), dp(12), dp(8), dp(12));
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index == current) {
                        if (playing) {
                            pause();
                        } else {
                            resume();
                        }
                    } else {
                        play(index);
                    }
                }
            });
            rows.add(row);
            TextView author = text(list, "@" + v.by, 13);
            author.setPadding(dp(8), 0, dp(8), dp(12));
            author.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAuthor(videos.get(index));
                }
            });
            final TextView like = text(list, "♡ 喜欢", 13);
            like.setPadding(dp(8), 0, dp(8), dp(12));
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String id = videos.get(index).id;
                    final boolean on = !liked.contains(id);
                    StandInFeed.act(on ? "like" : "un_like", "group_id", id, new Runnable() {
                        @Override
                        public void run() {
                            if (on) {
                                liked.add(id);
                            } else {
                                liked.remove(id);
                            }
                            like.setText(on ? "♥ 已喜欢" : "♡ 喜欢");
                        }
                    });
                }
            });
        }
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (current < 0) {
            if (!videos.isEmpty()) {
                play(0);
            }
        } else if (!playing) {
            resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopPlayback();
    }

    void stopPlayback() {
        handler.removeCallbacks(completion);
        playing = false;
    }

    /** The author's name under a video opens the SDK's author page. */
    private void openAuthor(StandInFeed.Item v) {
        UserItem author = new UserItem(v.by, v.by);
        DPAuthor2Activity.start(new VideoItem(v.id, v.title, author), author, "draw", "",
                new WidgetParams(params.mScene), null);
    }

    /** The "more" menu; its "me" entry opens the user's profile page (liked videos, followed authors). */
    private void showMore() {
        final AlertDialog menu = new AlertDialog.Builder(requireActivity()).create();
        TextView me = new TextView(requireActivity());
        me.setText("我的");
        me.setPadding(dp(16), dp(16), dp(16), dp(16));
        me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.dismiss();
                DPHomePageActivity.start(null);
            }
        });
        menu.setView(me);
        menu.show();
    }

    private void play(int index) {
        handler.removeCallbacks(completion);
        current = index;
        remainingMs = videos.get(index).seconds * 1000L;
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        // No video is decoded or shown here: "playing" is only this delayed completion over the
        // item's seconds, unlike the SDK's draw widget, which plays the video itself.
        handler.postDelayed(completion, remainingMs);
        render();
        if (params.mListener != null) {
            params.mListener.onDPVideoPlay(videos.get(index).toMap());
        }
    }

    private void pause() {
        if (!playing) {
            return;
        }
        handler.removeCallbacks(completion);
        remainingMs = Math.max(0L, remainingMs - (SystemClock.uptimeMillis() - startedAt));
        playing = false;
        render();
        if (params.mListener != null) {
            params.mListener.onDPVideoPause(videos.get(current).toMap());
        }
    }

    private void resume() {
        if (playing || current < 0) {
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        handler.postDelayed(completion, remainingMs);
        render();
        if (params.mListener != null) {
            params.mListener.onDPVideoContinue(videos.get(current).toMap());
        }
    }

    private void render() {
        if (status == null) {
            return;
        }
        String title = current >= 0 ? videos.get(current).title : "";
        status.setText((playing ? "正在播放：" : "已暂停：") + title);
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setBackgroundColor(i == current ? Color.DKGRAY : Color.BLACK);
        }
    }

    private TextView text(LinearLayout parent, String s, int sp) {
        TextView tv = new TextView(parent.getContext());
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setText(s);
        parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }
}
