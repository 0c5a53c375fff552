// Stand-in for the voice-ad SDK's rounded image view (com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView).
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class XzVoiceRoundImageView extends com.lansalix.ad.ui.custom.XzVoiceRoundImageView {
    public XzVoiceRoundImageView(Context context) {
        super(context);
    }

    public XzVoiceRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
