/*
 * Receives the auth code from the Alipay login that AlipayStatusClickListener starts, and passes
 * it to the activity's view model as a bind request with code 1, the code updateBindStatus uses
 * for Alipay.
 */
package com.xz.fksj.ui.activity.user;

import com.xz.fksj.utils.business.LoginUtils;

import app.account.bind.BindAccountViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class AliPayAuthCallback
  implements LoginUtils.AliPayOpenAuthListener
{
  public final RewardGetWayActivity activity;
  
  public AliPayAuthCallback(RewardGetWayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void authOpenSuccess(String authCode)
  {
    Intrinsics.checkNotNullParameter(authCode, "authCode");
    RewardGetWayActivity.viewModelOf(activity).bindAccount(1, authCode, 0, 0, 14);
  }
}
