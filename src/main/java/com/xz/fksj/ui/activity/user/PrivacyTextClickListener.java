/*
 * Debounced click handler for the show-more text of the verified layout; once a click passes the
 * gap check it opens the user privacy page, the same action PrivacyIconClickListener runs for the
 * icon.
 */
package com.xz.fksj.ui.activity.user;

import android.view.View;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.MyUtilsKt;

public final class PrivacyTextClickListener implements View.OnClickListener {
   public final View view;
   public final long clickInterval;
   public final RealNameAuthActivity activity;

   public PrivacyTextClickListener(View view, long clickInterval, RealNameAuthActivity activity) {
      this.view = view;
      this.clickInterval = clickInterval;
      this.activity = activity;
   }

   @Override
   public final void onClick(View clicked) {
      long now = System.currentTimeMillis();
      // A click passes only when more than clickInterval ms have gone by since the stored time:
      // with 800, a click 801 ms after the last one runs, while one exactly 800 ms later is
      // rejected because the test is strict.
      if(now - OnSingleClickListenerKt.getLastClickTime(this.view) > this.clickInterval || this.view instanceof Checkable) {
         OnSingleClickListenerKt.setLastClickTime(this.view, now);
         MyUtilsKt.openUserPrivacy(this.activity);
      }

   }
}
