// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served on Maven Central): AutoSizeCompat.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sets the density of the given resources so that the screen side is sizeInDp dp wide (or high).
 */
public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        if (resources == null || sizeInDp <= 0) {
            return;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int side = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        if (side <= 0) {
            return;
        }
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        float targetDensity = side / sizeInDp;
        metrics.density = targetDensity;
        metrics.densityDpi = (int) (targetDensity * 160);
        metrics.scaledDensity = targetDensity * (config.getInitScaledDensity() / config.getInitDensity());
    }
}
