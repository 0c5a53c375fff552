/*
 * Click handler for the WeChat row. It asks the view model to make WeChat (type 2) the default
 * reward way when its icon is not selected, and ignores repeat taps within delayMillis of the last
 * handled one.
 */
package com.xz.fksj.ui.activity.user;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;

public final class WxBindClickListener
  implements View.OnClickListener
{
  public final View clickedView;
  public final long delayMillis;
  public final RewardGetWayActivity activity;
  
  @Override
  public final void onClick(View view)
  {
    long now = System.currentTimeMillis();
    // With the 800 ms window set by initListener, two taps 300 ms apart produce one request.
    // Checkable views skip this check.
    if ((now - OnSingleClickListenerKt.getLastClickTime(clickedView) > delayMillis) || ((clickedView instanceof Checkable)))
    {
      OnSingleClickListenerKt.setLastClickTime(clickedView, now);
      view = (LinearLayout)clickedView;
      // A selected icon means WeChat is already the default, so no request is sent.
      if (!((ImageView)activity.findViewById(R.id.activity_reward_get_way_bind_wx_iv)).isSelected()) {
        RewardGetWayActivity.viewModelOf(activity).requestChangeRewardTo(2);
      }
    }
  }
  
  public WxBindClickListener(View clickedView, long delayMillis, RewardGetWayActivity activity)
  {
    this.clickedView = clickedView;
    this.delayMillis = delayMillis;
    this.activity = activity;
  }
}
