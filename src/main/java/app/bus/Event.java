package app.bus;

/**
 * Something that happened in the content pages, posted on the EventBus.
 */
public class Event {
    private final long time = System.currentTimeMillis();

    public long getTime() {
        return time;
    }
}
