// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the host JS bridge: keeps the registered callbacks and hands each page message to them.
package com.bytedance.novel.proguard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WebBridgeImpl implements WebBridge {
    private final List<Function1<? super String, Unit>> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void registerCallback(Function1<? super String, Unit> callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /** Called with each message the channel page posts. */
    public void dispatch(String message) {
        for (Function1<? super String, Unit> c : callbacks) {
            c.invoke(message);
        }
    }
}
