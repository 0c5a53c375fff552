/*
 * Immutable value holding a download's status code, percent progress and error message, with
 * equality and hashing over all three fields. Any argument left out defaults to 0, 0 or "".
 */
package app.download;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadStatusBean {
    private final String errorMessage;
    private final int progress;
    private final int status;

    public DownloadStatusBean() {
        this(0, 0, (String) null, 7, (DefaultConstructorMarker) null);
    }

    @Override
    public String toString() {
        return "DownloadStatusBean(status=" + this.status + ", progress=" + this.progress + ", errorMessage=" + this.errorMessage + ")";
    }

    @Override
    public int hashCode() {
        // Combines the fields as (status * 31 + progress) * 31 + message hash; status 1 and
        // progress 50 give 81 * 31 = 2511 before the message hash is added.
        int i = ((this.status * 31) + this.progress) * 31;
        return i + this.errorMessage.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance is equal at once; otherwise all three fields must match.
        if (this != obj) {
            if (obj instanceof DownloadStatusBean) {
                DownloadStatusBean downloadStatusBean = (DownloadStatusBean) obj;
                if (this.status == downloadStatusBean.status) {
                    // areEqual compares the messages with equals and tolerates nulls, but the
                    // constructor already keeps errorMessage non-null.
                    if ((this.progress == downloadStatusBean.progress) && Intrinsics.areEqual(this.errorMessage, downloadStatusBean.errorMessage)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public DownloadStatusBean(int status) {
        this(status, 0, "");
    }

    public DownloadStatusBean(int status, int progress) {
        this(status, progress, "");
    }

    public DownloadStatusBean(int status, int progress, String errorMessage) {
        // Rejecting a null message is why hashCode can call errorMessage.hashCode() without a null
        // check.
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        this.status = status;
        this.progress = progress;
        this.errorMessage = errorMessage;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    // Bits of mask select which arguments fall back to their defaults
    public DownloadStatusBean(int status, int progress, String errorMessage, int mask, DefaultConstructorMarker marker) {
        // Example: the no-argument constructor passes mask 7 (bits 1, 2 and 4), so all three
        // fields default, giving (0, 0, ""). A mask of 5 would default status and message and keep
        // the given progress.
        this((mask & 1) != 0 ? 0 : status, (mask & 2) != 0 ? 0 : progress, (mask & 4) != 0 ? "" : errorMessage);
    }
}
