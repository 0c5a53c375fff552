package app.indicator.config;

/**
 * CacheSource gives no default, so visibilityMode stays null until assigned.
 */
public enum VisibilityMode {

    On,

    Off,

    Auto,
}
