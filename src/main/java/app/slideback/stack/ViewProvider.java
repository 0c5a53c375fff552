/*
 * A single method that hands out a View to callers.
 */
package app.slideback.stack;

import android.view.View;

public interface ViewProvider {
    View getView();
}
