package app.dp.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.dp.config.SdkConfigHolder;

/**
 * The host app's facts the DP bridges need.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** The app's label, or "" before the DP SDK has a context. */
    public static String getAppName() {
        Context context = SdkConfigHolder.context;
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label != null ? label.toString() : "";
    }
}
