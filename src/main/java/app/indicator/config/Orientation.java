package app.indicator.config;

/**
 * CacheSource.getOrientation falls back to HORIZONTAL while this is unset.
 */
public enum Orientation {
    HORIZONTAL, VERTICAL
}
