// Stand-in for an internal class of the Pangle DP content SDK (renamed dpsdk.internal.shared.* in the
// tree): holds the application context the SDK was started with.
package dpsdk.internal.shared.core.impl.setup;

import android.content.Context;

public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static Context getContext() {
        return context;
    }

    static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
