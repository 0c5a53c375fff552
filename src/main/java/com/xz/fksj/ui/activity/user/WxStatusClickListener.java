/*
 * Handles taps on the WeChat status text. When wxAuthed is set, it unbinds type 2. Otherwise it
 * starts a WeChat login. Taps within delayMillis of the last handled one are dropped unless the
 * view is Checkable.
 */
package com.xz.fksj.ui.activity.user;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.business.LoginUtils;

import app.account.bind.BindAccountViewModel;

public final class WxStatusClickListener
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
      OnSingleClickListenerKt.setLastClickTime(clickedView, now);
      view = (TextView)clickedView;
      // wxAuthed comes from the last array applied by updateBindStatus.
      if (RewardGetWayActivity.isWxAuthed(activity)) {
        RewardGetWayActivity.viewModelOf(activity).unbindAccount(2, 0);
      } else {
        // No callback is passed here. In this package, only the activity's "wxAuthCode" bus
        // observer turns a WeChat code into bindAccount(2, ...).
        LoginUtils.INSTANCE.loginWx();
      }
    }
  }
  
  public WxStatusClickListener(View clickedView, long delayMillis, RewardGetWayActivity activity)
  {
    this.clickedView = clickedView;
    this.delayMillis = delayMillis;
    this.activity = activity;
  }
}
