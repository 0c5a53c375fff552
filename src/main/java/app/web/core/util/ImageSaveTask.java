package app.web.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saving a page's image: an ImageSaveRequest fetches it on this executor and reports the local
 * copy to its ImageSaveCallback.
 */
public interface ImageSaveTask {
    ExecutorService executor = Executors.newSingleThreadExecutor();

    interface ImageSaveCallback {
        /** imagePath: the fetched local copy; outputPath: where the picture is to be saved. */
        void onDownloaded(String imagePath, String outputPath);
    }
}
