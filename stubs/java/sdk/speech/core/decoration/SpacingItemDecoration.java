// Stand-in for a part of the voice-ad SDK (sdk.speech.core.decoration.SpacingItemDecoration; not published): spacing of a
// list: the gap between items (horizontal, vertical) and the space before the first and after the last item.
package sdk.speech.core.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int horizontalGap;
    public final int verticalGap;
    public final int firstLeft;
    public final int firstTop;
    public final int lastRight;
    public final int lastBottom;

    public SpacingItemDecoration(int horizontalGap, int verticalGap, int firstLeft, int firstTop, int lastRight, int lastBottom) {
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        this.firstLeft = firstLeft;
        this.firstTop = firstTop;
        this.lastRight = lastRight;
        this.lastBottom = lastBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        boolean first = position == 0;
        boolean last = position == count - 1;
        outRect.left = first ? firstLeft : horizontalGap;
        outRect.top = first ? firstTop : verticalGap;
        outRect.right = last ? lastRight : 0;
        outRect.bottom = last ? lastBottom : 0;
    }
}
