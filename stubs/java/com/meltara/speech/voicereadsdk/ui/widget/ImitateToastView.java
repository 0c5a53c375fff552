// Stand-in for the voice-ad SDK's in-page toast (com.meltara.speech.voicereadsdk.ui.widget.ImitateToastView): a text view that
// scales in, stays for a while and scales out (app.voice.toast.anim holds its animation parts).
package com.meltara.speech.voicereadsdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.voice.toast.anim.ToastDismissTask;
import app.voice.toast.anim.ToastShowListener;

public class ImitateToastView extends AppCompatTextView {
    public Runnable pendingDismiss;
    public Animator animator;

    public ImitateToastView(Context context) {
        super(context);
    }

    public ImitateToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void cancelAnimator() {
        if (animator != null) animator.cancel();
        animator = null;
    }

    public void show(CharSequence text, long durationMs) {
        setText(text);
        if (pendingDismiss != null) removeCallbacks(pendingDismiss);
        cancelAnimator();
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.play(ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f)).with(ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f));
        set.addListener(new ToastShowListener(this));
        set.start();
        animator = set;
        pendingDismiss = new ToastDismissTask(this);
        postDelayed(pendingDismiss, durationMs);
    }
}
