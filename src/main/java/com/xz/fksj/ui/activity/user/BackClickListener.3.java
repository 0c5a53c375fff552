package com.xz.fksj.ui.activity.user;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

/**
 * Debounced back button that finishes the activity.
 */
public final class BackClickListener
  implements View.OnClickListener
{
  public final View clickedView;
  public final long delayMillis;
  public final RewardGetWayActivity activity;
  
  @Override
  public final void onClick(View view)
  {
    long now = System.currentTimeMillis();
    // A tap passes only if more than delayMillis has gone by since the last accepted tap. With 800
    // ms, taps at 10,000 and 10,500 ms keep the first only, and one at 10,900 passes. Checkable
    // views skip the check.
    if ((now - OnSingleClickListenerKt.getLastClickTime(clickedView) > delayMillis) || ((clickedView instanceof Checkable)))
    {
      OnSingleClickListenerKt.setLastClickTime(clickedView, now);
      view = (ImageView)clickedView;
      activity.finish();
    }
  }
  
  public BackClickListener(View clickedView, long delayMillis, RewardGetWayActivity activity)
  {
    this.clickedView = clickedView;
    this.delayMillis = delayMillis;
    this.activity = activity;
  }
}
