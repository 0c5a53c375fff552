// Stand-in for an internal class of the Pangle DP content SDK (renamed dpsdk.internal.shared.* in the
// tree; not served): reads the draw feed's data (follow state of an author).
package dpsdk.internal.shared.core.impl.utils;

import dpsdk.internal.shared.core.impl.model.UserItem;

public final class DrawDataUtils {
    private DrawDataUtils() {
    }

    public static boolean isFollowed(UserItem user) {
        return user != null && user.isFollowed();
    }
}
