package app.global;

import android.content.Context;


/**
 * The application context of the content pages: the one the DP SDK was started with.
 */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context getContext() {
        return dpsdk.internal.shared.core.impl.setup.AppContextHolder.getContext();
    }
}
