/*
 * Broadcasts a network-type change to EventBus subscribers. It wraps the integer in a Bundle under
 * the key "type", tags the entity with a fixed message string and posts it on the default bus.
 */
package com.lansalix.ad.bean.eventbus;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

public final class EventBusUtils {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored; it only gives the constructor a second signature that
         * delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Subscribers of Speech_EventBusEntity can match on the message tag, then read the value
         * back with getInt("type").
         */
        public final void netWorkChangeCallBack(int netWorkType) {
            /* 网络状态改变推送 */
            Speech_EventBusEntity eventBusEntity = new Speech_EventBusEntity(
                    );
            eventBusEntity.setMsg("network_change_callback");
            Bundle bundle = new Bundle();
            bundle.putInt("type", netWorkType);
            eventBusEntity.setData(bundle);
            EventBus.getDefault().post(eventBusEntity);
        }
    }
}
