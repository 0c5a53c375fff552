/*
 * A ViewPager2 page transformer that enlarges the page near the centre position and shifts every
 * page sideways in proportion to its position.
 */
package app.loading;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.xz.fksj.utils.DensityUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public  final class ScalePageTransformer implements ViewPager2.PageTransformer {

    public final float scaleFactor = 0.26F;

    @Override
    public void transformPage(View page, float position) {
        Intrinsics.checkNotNullParameter(page, "page");
        // The scale is 1 at and beyond ±0.7, rises linearly to 1.26 at position 0, and is
        // symmetric on both sides.
        if (position >= 0.7F) {
            page.setScaleY(1.0F);
            page.setScaleX(1.0F);
        } else {
            float scale;
            if (position > 0.0F && position < 0.7) {
                // For example, position 0.35 gives (0.35/0.7)*0.26+1 = 1.13, and position 0.7
                // would give exactly 1, matching the branch above.
                scale = (float) ((0.7 - position) / 0.7 * 0.26 + 1);
                page.setScaleX(scale);
                page.setScaleY(scale);
            } else if (position == 0.0F) {
                page.setScaleX(1 + this.scaleFactor);
                page.setScaleY(1 + this.scaleFactor);
            } else if (position < 0.0F && position > -0.7) {
                scale = (float) ((position + 0.7) / 0.7 * 0.26 + 1);
                page.setScaleX(scale);
                page.setScaleY(scale);
            } else if (position <= -0.7) {
                page.setScaleX(1.0F);
                page.setScaleY(1.0F);
            }
        }

        // Applied at every position; position 1 moves the page left by getDp(145), and position -1
        // moves it right by the same amount.
        page.setTranslationX((float) DensityUtilsKt.getDp(-145) * position);
    }

}
