package app.indicator.config;

/**
 * When the page indicator shows: always, or only while there is more than one page.
 */
public enum VisibilityMode {
    ALWAYS, MULTIPAGE
}
