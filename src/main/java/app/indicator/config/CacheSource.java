/*
 * Mutable settings and state for a page indicator: colours, sizes, padding, paging position,
 * animation timing and visibility flags. Slide mode and orientation fall back to NONE and
 * HORIZONTAL the first time they are read while unset, and those defaults are then stored in the
 * fields.
 */
package app.indicator.config;

import androidx.annotation.NonNull;

import app.voice.sdk.animation.SlideMode;

public class CacheSource {

    public int currentPage;

    @NonNull
    public SlideMode getSlideMode() {
        if (slideMode == null) {
            slideMode = SlideMode.NONE;
        }
        return slideMode;
    }

    @NonNull
    public Orientation getOrientation() {
        if (orientation == null) {
            orientation = Orientation.HORIZONTAL;
        }
        return orientation;
    }

    public VisibilityMode visibilityMode;
    public Orientation orientation;

    public SlideMode slideMode;
    public int selectedIndex;

    public int normalColor;

    public int selectedColor;

    public int indicatorRadius;
    public int strokeWidth;

    public int strokeColor;
    public int gapWidth;
    public float scaleFactor;

    public boolean fadeOut;

    public long lastUpdateTime;
    public long lastAnimationTime;

    public int pageCount;

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    /**
     * Starts at -1, which lies outside any valid index.
     */
    public int touchedIndex = -1;

    public int getCurrentPage() {
        return currentPage;
    }

    public int animationDuration;
    public int animationDelay;
    /**
     * Defaults to 3; every other field except touchedIndex starts at Java's zero, false or null.
     */
    public int maxVisibleIndicators = 3;

    public boolean visible;
    public boolean autoPlay;
    public boolean interactive;

}
