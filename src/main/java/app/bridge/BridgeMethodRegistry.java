/*
 * Maps method names to their descriptors in a plain HashMap. putMethodInfo replaces any earlier
 * entry under the same name, and getMethodInfos returns the map's live values view in no defined
 * order.
 */
package app.bridge;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BridgeMethodRegistry {

    public final Map<String, BridgeMethodInfo> methodInfos;

    public BridgeMethodRegistry() {
        methodInfos = new HashMap<>();
    }

    public Collection<BridgeMethodInfo> getMethodInfos() {
        return methodInfos.values();
    }

    public void putMethodInfo(String name, BridgeMethodInfo methodInfo) {
        methodInfos.put(name, methodInfo);
    }

    public boolean hasMethodInfo(String name) {
        return methodInfos.containsKey(name);
    }
}
