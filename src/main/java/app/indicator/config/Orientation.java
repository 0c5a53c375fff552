package app.indicator.config;

/**
 * The direction the page indicator lays its dots out in.
 */
public enum Orientation {
    HORIZONTAL, VERTICAL
}
