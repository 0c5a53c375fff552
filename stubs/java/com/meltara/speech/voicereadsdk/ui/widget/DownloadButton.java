// Stand-in for the voice-ad SDK's download button (com.meltara.speech.voicereadsdk.ui.widget.DownloadButton): a text button
// that shows the download progress in percent.
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DownloadButton extends AppCompatTextView {
    private int progress;

    public DownloadButton(Context context) {
        super(context);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        setText(this.progress + "%");
    }

    public int getProgress() {
        return progress;
    }
}
