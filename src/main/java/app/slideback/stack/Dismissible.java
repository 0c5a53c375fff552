/*
 * A single no-argument call that dismisses the implementing object.
 */
package app.slideback.stack;

public interface Dismissible {
    void dismiss();
}
