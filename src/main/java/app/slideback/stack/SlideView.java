/*
 * An abstract View with a public slidable flag; subclasses must reset their state and get or
 * replace a wrapped content view.
 */
package app.slideback.stack;

import android.content.Context;
import android.view.View;

public abstract class SlideView extends View {
    public boolean slidable;

    public SlideView(Context context) {
        super(context);
    }

    public abstract void reset();

    public abstract View getContentView();

    public abstract void setContentView(View view);

}
