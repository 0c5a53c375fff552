/*
 * Callback receiving progress as an integer percentage of the content length.
 */
package app.download;

public interface ProgressListener {
    void onProgress(int progress);
}
