// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.SpacingItemDecoration; not published):
// even spacing (px) around the items of a grid.
package com.lansalix.ad.replacelib.ofs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacingItemDecoration(Context context, int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
