// Stand-in for an internal class of the Pangle DP content SDK (renamed dpsdk.internal.shared.* in the
// tree; not served): the SDK's log.
package dpsdk.internal.shared.core.impl.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
