package app.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process bus of the content pages: every registered listener gets each posted event, in the
 * poster's thread.
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void post(Event event) {
        for (EventListener l : listeners) {
            l.onEvent(event);
        }
    }
}
