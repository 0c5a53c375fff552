// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served on Maven Central): internal.CustomAdapt.
package me.jessyan.autosize.internal;

/**
 * An Activity that gives its own design size for AutoSize.
 */
public interface CustomAdapt {
    /**
     * true: adapt on the screen width; false: on the screen height.
     */
    boolean isBaseOnWidth();

    /**
     * Design size in dp along the chosen side.
     */
    float getSizeInDp();
}
