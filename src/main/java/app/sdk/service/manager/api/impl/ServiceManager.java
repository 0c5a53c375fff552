package app.sdk.service.manager.api.impl;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds the implementation of a service interface declared under META-INF/services, or null when the
 * app ships none.
 */
public final class ServiceManager {
    private ServiceManager() {
    }

    public static <T> T getService(Class<T> service) {
        Iterator<T> it = ServiceLoader.load(service, service.getClassLoader()).iterator();
        return it.hasNext() ? it.next() : null;
    }
}
