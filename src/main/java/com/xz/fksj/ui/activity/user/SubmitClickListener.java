/*
 * Debounced handler for the submit button of the unverified form: it reads the real name and ID
 * number fields, shows a short toast and stops when one is empty, and otherwise asks the
 * activity's view model to bind the identity along with the launch source. The outcome comes back
 * through the LiveData that RealNameAuthActivity observes.
 */
package com.xz.fksj.ui.activity.user;

import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;

import app.viewmodel.request.RealNameAuthViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class SubmitClickListener implements View.OnClickListener {
   public final View view;
   public final long clickInterval;
   public final RealNameAuthActivity activity;

   public SubmitClickListener(View view, long clickInterval, RealNameAuthActivity activity) {
      this.view = view;
      this.clickInterval = clickInterval;
      this.activity = activity;
   }

   @Override
   public final void onClick(View clicked) {
      long now = System.currentTimeMillis();
      if(now - OnSingleClickListenerKt.getLastClickTime(this.view) > this.clickInterval || this.view instanceof Checkable) {
         OnSingleClickListenerKt.setLastClickTime(this.view, now);
         String realName = ((EditText)this.activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_real_name_et)).getText().toString();
         String idNumber = ((EditText)this.activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_identity_number_et)).getText().toString();
         // Only an exactly empty string is rejected, so a name of a single space is sent on; the
         // name is tested first, so with both fields empty only the name toast appears.
         if(Intrinsics.areEqual(realName, "")) {
            ToastUtils.showShort("请输入正确的姓名");
         } else if(Intrinsics.areEqual(idNumber, "")) {
            ToastUtils.showShort("请输入正确的身份证号");
         } else {
            // The static helpers expose the activity's lazily created view model and its launch
            // source, which is 0 when the intent carried no "source" extra.
            RealNameAuthViewModel viewModel = RealNameAuthActivity.viewModelOf(this.activity);
            int source = RealNameAuthActivity.sourceOf(this.activity);
            viewModel.requestBindIdentity(realName, idNumber, source);
         }
      }

   }
}
