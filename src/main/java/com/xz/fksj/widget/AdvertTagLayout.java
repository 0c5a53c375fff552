/*
 * Inflates three tag text views into this row and fills them from a list of strings, one tag per
 * slot in list order, hiding slots with no tag. The views are looked up by id on every call, so
 * setTaskTag can be called repeatedly with lists of different lengths. Each handled size sets the
 * visibility of all three slots, because an earlier call may have left any of them shown or
 * hidden.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * effect : 广告描述标签view
 */
@Metadata
public final class AdvertTagLayout extends LinearLayout {
    public AdvertTagLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public AdvertTagLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // With attachToRoot true, the inflated views become descendants of this layout, which is
        // what lets setTaskTag find advert_tag_tv_1 to advert_tag_tv_3 by id.
        View root = LayoutInflater.from(context).inflate(R.layout.view_advert_tag_layout, this, true);
        Intrinsics.checkNotNullExpressionValue(root, "from(context).inflate(R.layout.view_advert_tag_layout, this, true)");
    }

    /**
     * Handles zero to three tags in order. A tag view is filled and shown, or hidden.
     * A list longer than three changes nothing.
     */
    public final void setTaskTag(List<String> advertTag) {
        // A null list fails here, before any view is touched.
        Intrinsics.checkNotNullParameter(advertTag, "advertTag");
        int size = advertTag.size();
        // The sizes are tested from the outside in: 0 falls through to the end of the method, 1
        // and 2 are handled on the way back out, and 3 is handled in the innermost branch.
        if (size != 0) {
            if (size != 1) {
                if (size != 2) {
                    if (size == 3) {
                        ((TextView) findViewById(R.id.advert_tag_tv_1)).setText(advertTag.get(0));
                        ((TextView) findViewById(R.id.advert_tag_tv_2)).setText(advertTag.get(1));
                        ((TextView) findViewById(R.id.advert_tag_tv_3)).setText(advertTag.get(2));
                        // Each filled slot is made visible explicitly because a previous call with
                        // a shorter list may have hidden it.
                        findViewById(R.id.advert_tag_tv_1).setVisibility(View.VISIBLE);
                        findViewById(R.id.advert_tag_tv_2).setVisibility(View.VISIBLE);
                        findViewById(R.id.advert_tag_tv_3).setVisibility(View.VISIBLE);
                        return;
                    }
                    // Reached for sizes of four or more, so text and visibility stay as the
                    // previous call left them.
                    return;
                }
                ((TextView) findViewById(R.id.advert_tag_tv_1)).setText(advertTag.get(0));
                ((TextView) findViewById(R.id.advert_tag_tv_2)).setText(advertTag.get(1));
                findViewById(R.id.advert_tag_tv_1).setVisibility(View.VISIBLE);
                findViewById(R.id.advert_tag_tv_2).setVisibility(View.VISIBLE);
                // With two tags, the third slot is hidden. Its old text stays in the view but is
                // not shown.
                TextView thirdTagView = (TextView) findViewById(R.id.advert_tag_tv_3);
                Intrinsics.checkNotNullExpressionValue(thirdTagView, "advert_tag_tv_3");
                ViewExtKt.gone(thirdTagView);
                return;
            }

            ((TextView) findViewById(R.id.advert_tag_tv_1)).setText(advertTag.get(0));
            findViewById(R.id.advert_tag_tv_1).setVisibility(View.VISIBLE);

            // Example: the list ["A"] shows A in slot one and hides slots two and three.
            TextView secondTagView = (TextView) findViewById(R.id.advert_tag_tv_2);
            Intrinsics.checkNotNullExpressionValue(secondTagView, "advert_tag_tv_2");
            ViewExtKt.gone(secondTagView);

            TextView thirdTagView = (TextView) findViewById(R.id.advert_tag_tv_3);
            Intrinsics.checkNotNullExpressionValue(thirdTagView, "advert_tag_tv_3");
            ViewExtKt.gone(thirdTagView);
            return;
        }
        // An empty list hides all three slots, so the row shows no tags.
        TextView firstTagView = (TextView) findViewById(R.id.advert_tag_tv_1);
        Intrinsics.checkNotNullExpressionValue(firstTagView, "advert_tag_tv_1");
        ViewExtKt.gone(firstTagView);

        TextView secondTagView = (TextView) findViewById(R.id.advert_tag_tv_2);
        Intrinsics.checkNotNullExpressionValue(secondTagView, "advert_tag_tv_2");
        ViewExtKt.gone(secondTagView);

        TextView thirdTagView = (TextView) findViewById(R.id.advert_tag_tv_3);
        Intrinsics.checkNotNullExpressionValue(thirdTagView, "advert_tag_tv_3");
        ViewExtKt.gone(thirdTagView);
    }
}
