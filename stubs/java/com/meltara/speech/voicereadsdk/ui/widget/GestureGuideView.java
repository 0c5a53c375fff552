// Stand-in for the voice-ad SDK's finger-guide view (com.meltara.speech.voicereadsdk.ui.widget.GestureGuideView): an image that
// shows while a gesture is expected.
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class GestureGuideView extends AppCompatImageView {
    public GestureGuideView(Context context) {
        super(context);
    }

    public GestureGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showGuide() {
        setVisibility(View.VISIBLE);
    }

    public void hideGuide() {
        clearAnimation();
        setVisibility(View.INVISIBLE);
    }
}
