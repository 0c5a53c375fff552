// Stand-in for an internal class of the Pangle DP content SDK (renamed dpsdk.internal.shared.* in the
// tree): its precondition failure.
package dpsdk.internal.shared.core.impl.utils;

public final class SdkUtils {
    private SdkUtils() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
