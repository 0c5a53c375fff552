/*
 * Reports through one boolean query whether sliding is currently allowed.
 */
package app.slideback.stack;

public interface SlideGuard {
    boolean canSlide();
}
