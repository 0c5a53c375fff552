// Stand-in for a view of the lansalix voice-ad SDK (com.lansalix.ad.ui.custom.CircularProgressView; not published): the
// progress ring of the voice button (CustomVoiceImage); its progress is set by the voice page only (out of the build).
package com.lansalix.ad.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressView extends View {
    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
