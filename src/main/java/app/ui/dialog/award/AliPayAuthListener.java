/*
 * Receives the authorization code from the Alipay sign-in started by AlipayBindClickListener. It
 * passes the code to the dialog's BindAccountViewModel as a type-1 bind, tagged with the dialog's
 * source value.
 */
package app.ui.dialog.award;

import com.xz.fksj.utils.business.LoginUtils;

import org.jetbrains.annotations.NotNull;

import app.account.bind.BindAccountViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class AliPayAuthListener implements LoginUtils.AliPayOpenAuthListener {
    public final ChangeRewardToDialog dialog;

    public AliPayAuthListener(ChangeRewardToDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void authOpenSuccess(@NotNull String authCode) {
        // A null code throws here, before any bind request is made.
        Intrinsics.checkNotNullParameter(authCode, "authCode");
        // errorCode and wechatLoadType keep their default 0.
        ChangeRewardToDialog.access$obtainViewModel(dialog).bindAccount(
            1, authCode, 0, 0, ChangeRewardToDialog.access$getSource$p(dialog));
    }
}
