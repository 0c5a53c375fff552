/*
 * Adds one dialog button callback to BannerDialogFragment subclasses. The setter rejects null, yet
 * the field stays null until it is first set, so getClickListener can return null.
 */
package app.base;

import com.xz.fksj.utils.callback.IDialogClickBtnListener;

import kotlin.jvm.internal.Intrinsics;

public abstract class ClickableBaseDialog extends BannerDialogFragment {
   public IDialogClickBtnListener clickListener;

   public final IDialogClickBtnListener getClickListener() {
      return this.clickListener;
   }

   public final void setClickListener(IDialogClickBtnListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.clickListener = listener;
   }
}
