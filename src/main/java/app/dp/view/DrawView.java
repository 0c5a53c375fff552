package app.dp.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The red-packet view the DP red bridge lays over the draw feed.
 */
public class DrawView extends FrameLayout {
    public DrawView(Context context) {
        super(context);
    }
}
