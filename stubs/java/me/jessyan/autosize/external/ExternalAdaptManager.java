// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served on Maven Central): external.ExternalAdaptManager.
package me.jessyan.autosize.external;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity classes (e.g. from third-party SDKs) for which adaptation is turned off.
 */
public class ExternalAdaptManager {
    private final List<String> cancelAdaptList = new ArrayList<>();

    public synchronized ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        if (!cancelAdaptList.contains(targetClass.getCanonicalName())) {
            cancelAdaptList.add(targetClass.getCanonicalName());
        }
        return this;
    }
}
