/*
 * Immutable request body carrying a single int type.
 */
package com.xz.fksj.bean.request;

public final class ReportBean {
    public final int type;

    public ReportBean(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
