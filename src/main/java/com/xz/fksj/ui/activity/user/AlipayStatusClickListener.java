/*
 * Handles taps on the Alipay status text. When the activity's alipayAuthed flag is set, it unbinds
 * type 1. Otherwise it starts an Alipay login whose code AliPayAuthCallback turns into a bind
 * request. Clicks within delayMillis of the last handled click are dropped unless the view is
 * Checkable.
 */
package com.xz.fksj.ui.activity.user;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.business.LoginUtils;

import app.account.bind.BindAccountViewModel;

public final class AlipayStatusClickListener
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
      // alipayAuthed holds whatever the last list applied by updateBindStatus said, not a fresh
      // server check.
      if (RewardGetWayActivity.isAlipayAuthed(activity)) {
        RewardGetWayActivity.viewModelOf(activity).unbindAccount(1, 0);
      } else {
        LoginUtils.INSTANCE.loginAliPay(activity, new AliPayAuthCallback(activity));
      }
    }
  }
  
  public AlipayStatusClickListener(View clickedView, long delayMillis, RewardGetWayActivity activity)
  {
    this.clickedView = clickedView;
    this.delayMillis = delayMillis;
    this.activity = activity;
  }
}
