/*
 * Callback EventBus.post calls with each event, on the posting thread.
 */
package app.bus;

public interface EventListener {
    void onEvent(Event event);
}
