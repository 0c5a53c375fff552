// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.ViewHelper; not published): the
// pointing-hand hint of the download button, nudged to and fro until `stopped` is set.
package com.lansalix.ad.replacelib.ofs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.ImageView;

public class ViewHelper {
    public boolean stopped;

    public void startAnim(ImageView hand) {
        ObjectAnimator nudge = ObjectAnimator.ofFloat(hand, "translationX", 0f, AppUtils.dpToPx(10f), 0f);
        nudge.setDuration(800L);
        nudge.setRepeatCount(ValueAnimator.INFINITE);
        nudge.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (stopped) animation.cancel();
            }
        });
        nudge.start();
    }
}
