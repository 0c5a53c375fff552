/*
 * Keeps the CacheSource passed at construction in a public, reassignable field.
 */
package app.media.load;

import androidx.annotation.NonNull;

import app.indicator.config.CacheSource;

public class SourceHolder {
    public CacheSource source;

    public SourceHolder(@NonNull CacheSource source) {
        this.source = source;
    }
}
