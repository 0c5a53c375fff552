// Stand-in for the voice-ad SDK's event bus (com.meltara.speech.voicereadsdk.senduobus.Senduobus): delivers a posted event to
// every registered object's @Subscribe method whose one parameter takes it.
package com.meltara.speech.voicereadsdk.senduobus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Senduobus {
    private static final Senduobus DEFAULT = new Senduobus();
    private final List<Object> subscribers = new ArrayList<>();

    public static Senduobus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            for (Method m : target.getClass().getMethods()) {
                if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(target, event);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
