package app.impression;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import app.model.VideoItem;

/**
 * Times how long each video row of a list is on screen. A row's video is its view tag. When a row
 * leaves the screen, or the page goes invisible, the callback hears the video, the time it was shown
 * and its position in the list.
 */
public class ImpressionTracker {
    public interface Callback {
        void onImpression(@Nullable VideoItem videoItem, long duration, long progress);
    }

    private final Map<View, Long> shownSince = new HashMap<>();
    private RecyclerView recyclerView;
    private Callback callback;
    private boolean visible;

    public void bind(RecyclerView view, Callback cb) {
        this.recyclerView = view;
        this.callback = cb;
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View child) {
                if (visible) {
                    shownSince.put(child, SystemClock.elapsedRealtime());
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View child) {
                end(child);
            }
        });
    }

    public void onVisible() {
        visible = true;
        if (recyclerView != null) {
            long now = SystemClock.elapsedRealtime();
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                shownSince.put(recyclerView.getChildAt(i), now);
            }
        }
    }

    public void onInvisible() {
        visible = false;
        for (View child : new HashMap<>(shownSince).keySet()) {
            end(child);
        }
    }

    private void end(View child) {
        Long since = shownSince.remove(child);
        if (since == null || callback == null || !(child.getTag() instanceof VideoItem)) {
            return;
        }
        long position = recyclerView != null ? recyclerView.getChildAdapterPosition(child) : -1;
        callback.onImpression((VideoItem) child.getTag(), SystemClock.elapsedRealtime() - since, position);
    }
}
