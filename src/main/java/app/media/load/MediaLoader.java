/*
 * Holds a CacheSource and the SourceLoader built from it in the constructor; player and listener
 * stay null until other code assigns them, and ProgressCallback reports progress as a single int.
 */
package app.media.load;

import androidx.annotation.NonNull;

import app.indicator.config.CacheSource;
import app.loader.SourceLoader;
import app.model.IntModel;

public class MediaLoader {
    public SourceLoader loader;
    public IntModel player;
    public ProgressCallback listener;
    public CacheSource source;

    public interface ProgressCallback {
        void onProgress(int progress);
    }

    public MediaLoader(@NonNull CacheSource source) {
        this.source = source;
        loader = new SourceLoader(source);
    }
}
