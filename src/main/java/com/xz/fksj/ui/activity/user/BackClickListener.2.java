package com.xz.fksj.ui.activity.user;

import android.view.View;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

/**
 * Closes the screen from the top navigation back icon. A click within clickInterval of the last
 * accepted one is dropped; Checkable views always pass.
 */
public final class BackClickListener implements View.OnClickListener {
   public final View view;
   public final long clickInterval;
   public final RealNameAuthActivity activity;

   public BackClickListener(View view, long clickInterval, RealNameAuthActivity activity) {
      this.view = view;
      this.clickInterval = clickInterval;
      this.activity = activity;
   }

   @Override
   public final void onClick(View clicked) {
      long now = System.currentTimeMillis();
      // The time is kept per view through OnSingleClickListenerKt, so repeated taps cannot call
      // finish twice within the window.
      if(now - OnSingleClickListenerKt.getLastClickTime(this.view) > this.clickInterval || this.view instanceof Checkable) {
         OnSingleClickListenerKt.setLastClickTime(this.view, now);
         this.activity.finish();
      }

   }
}
