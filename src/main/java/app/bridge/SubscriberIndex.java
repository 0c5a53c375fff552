/*
 * A contract whose implementations fill maps supplied by the caller instead of returning new ones.
 */
package app.bridge;

import java.util.Map;

public interface SubscriberIndex {

    void getSubscriberInfoMap(Map<Class<?>, BridgeMethodRegistry> map, String namespace);

    void getSubscriberClassMap(Map<String, Class<?>> map);
}
