/*
 * Handles taps on the QQ status text by asking the view model to unbind type 3, but only while
 * qqAuthed is true. When it is false, a handled click changes nothing except the stored click
 * time.
 */
package com.xz.fksj.ui.activity.user;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

import app.account.bind.BindAccountViewModel;

public final class QqStatusClickListener
  implements View.OnClickListener
{
  public final View clickedView;
  public final long delayMillis;
  public final RewardGetWayActivity activity;
  
  @Override
  public final void onClick(View view)
  {
    long now = System.currentTimeMillis();
    if ((now - OnSingleClickListenerKt.getLastClickTime(clickedView) > delayMillis) || ((clickedView instanceof Checkable)))
    {
      // The time is stored before the auth check, so even a no-op tap restarts the debounce
      // window.
      OnSingleClickListenerKt.setLastClickTime(clickedView, now);
      view = (TextView)clickedView;
      if (RewardGetWayActivity.isQqAuthed(activity)) {
        RewardGetWayActivity.viewModelOf(activity).unbindAccount(3, 0);
      }
    }
  }
  
  public QqStatusClickListener(View clickedView, long delayMillis, RewardGetWayActivity activity)
  {
    this.clickedView = clickedView;
    this.delayMillis = delayMillis;
    this.activity = activity;
  }
}
