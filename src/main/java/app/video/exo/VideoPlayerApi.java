/*
 * Declares PlayerCallback, an interface with no methods that DownloadStateListener takes as its
 * owner.
 */
package app.video.exo;

public interface VideoPlayerApi {
    interface PlayerCallback {
    }
}
