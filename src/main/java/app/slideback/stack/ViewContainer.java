/*
 * Generic over a ViewGroup subtype, it exposes one operation that detaches its views.
 */
package app.slideback.stack;

import android.view.ViewGroup;

public interface ViewContainer<V extends ViewGroup> {
    void detachViews();
}
