/*
 * Immutable request body with an unbind type and an origin; the mask constructor supplies the
 * default origin.
 */
package com.xz.fksj.bean.request;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RequestUnbindAccountBean {
    public final int origin;
    public final int type;

    public RequestUnbindAccountBean(int type, int origin) {
        this.type = type;
        this.origin = origin;
    }

    public final int getOrigin() {
        return this.origin;
    }

    public final int getType() {
        return this.type;
    }

    // Bit 2 of the mask selects the default origin of 0
    public RequestUnbindAccountBean(int type, int origin, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 with origin 5 yields origin 0, while mask 0 keeps origin 5.
        this(type, (mask & 2) != 0 ? 0 : origin);
    }
}
