/*
 * Debounced click handler that opens CheckOldIdentityActivity for the activity it holds;
 * RealNameAuthActivity attaches it to the change-identity text on the verified layout.
 */
package com.xz.fksj.ui.activity.user;

import android.view.View;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

public final class ChangeIdentityClickListener implements View.OnClickListener {
   public final View view;
   public final long clickInterval;
   public final RealNameAuthActivity activity;

   public ChangeIdentityClickListener(View view, long clickInterval, RealNameAuthActivity activity) {
      this.view = view;
      this.clickInterval = clickInterval;
      this.activity = activity;
   }

   @Override
   public final void onClick(View clicked) {
      long now = System.currentTimeMillis();
      // With the 800 ms interval the activity passes, a last click at 10,000 ms and a new one at
      // 10,500 ms differ by 500, so nothing runs; a Checkable view skips the gap test.
      if(now - OnSingleClickListenerKt.getLastClickTime(this.view) > this.clickInterval || this.view instanceof Checkable) {
         OnSingleClickListenerKt.setLastClickTime(this.view, now);
         CheckOldIdentityActivity.Companion.start(this.activity);
      }

   }
}
