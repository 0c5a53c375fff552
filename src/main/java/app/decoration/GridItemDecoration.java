/*
 * Spaces grid cells: dp sizes become pixels once, then each cell gets margins from its span
 * column.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cells of a grid: edgeDp at the list's outer edges, spacingDp between cells.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int edge;
    private final int spacing;

    /**
     * Pixels are dp times screen density, rounded: edgeDp 12 at density 2.75 gives 33.
     */
    public GridItemDecoration(Context context, int edgeDp, int spacingDp) {
        float density = context.getResources().getDisplayMetrics().density;
        this.edge = Math.round(edgeDp * density);
        this.spacing = Math.round(spacingDp * density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only grid layouts have span data; other layout managers get no offsets.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = lm.getSpanCount();
        // A cell that spans the whole row gets no offsets at all.
        if (lp.getSpanSize() == spanCount) {
            return;
        }
        int column = lp.getSpanIndex();
        // Inner sides take half the spacing each, so two neighbours add up to it (spacing 10 gives
        // 5 plus 5); the outer columns take edge instead.
        outRect.left = column == 0 ? edge : spacing / 2;
        outRect.right = column == spanCount - 1 ? edge : spacing / 2;
        outRect.bottom = spacing;
    }
}
