/*
 * Immutable request body that carries the installed packages as one string.
 */
package com.xz.fksj.bean.request;

public final class RequestInstalledApplicationBean {
    public final String packages;

    public RequestInstalledApplicationBean(String packages) {
        this.packages = packages;
    }

    public final String getPackages() {
        return this.packages;
    }
}
