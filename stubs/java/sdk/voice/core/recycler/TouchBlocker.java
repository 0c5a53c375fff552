// Stand-in for a part of the voice-ad SDK (sdk.voice.core.recycler.TouchBlocker): keeps touches from a RecyclerView's items.
package sdk.voice.core.recycler;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TouchBlocker implements RecyclerView.OnItemTouchListener {
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        return true;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        rv.stopScroll();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // the blocker intercepts every touch, so a child's request does not change it
    }
}
