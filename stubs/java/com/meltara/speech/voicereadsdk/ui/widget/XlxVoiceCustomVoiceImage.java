// Stand-in for the voice-ad SDK's record button (com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage): an image
// button that reports press and release to its listener.
package com.meltara.speech.voicereadsdk.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class XlxVoiceCustomVoiceImage extends AppCompatImageView {
    public interface RecordListener {
        void onStart();

        void onStop();
    }

    private RecordListener recordListener;

    public XlxVoiceCustomVoiceImage(Context context) {
        super(context);
    }

    public XlxVoiceCustomVoiceImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recordListener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) recordListener.onStart();
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                recordListener.onStop();
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
