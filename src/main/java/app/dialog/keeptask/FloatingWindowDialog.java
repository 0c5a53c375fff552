/*
 * Prompts about a floating-window permission for a target app and also shows a banner advert.
 * newInstance stores the package name, app name and an upload flag in the arguments. initView
 * copies the package name and flag into fields, labels the top button with the app name, logs a
 * show event and requests a banner into banner_ad_layout. The top button gets JumpClickListener,
 * which launches the stored package, and the bottom button gets PermissionClickListener, which
 * opens the permission settings. Without arguments the dialog dismisses itself.
 */
package app.dialog.keeptask;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.umeng.analytics.MobclickAgent;
import com.xz.fksj.R;
import com.xz.fksj.utils.StringExtKt;
import com.xz.fksj.utils.advert.AdvertUtils;

import org.jetbrains.annotations.NotNull;

import app.base.BannerDialogFragment;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class FloatingWindowDialog extends BannerDialogFragment {
    public static final Companion Companion = new Companion();
    /**
     * Empty until initView runs; JumpClickListener launches whatever package name is held here.
     */
    public String packageName = "";
    /**
     * False until initView runs; when true, a successful launch in JumpClickListener posts to the
     * "jump_float_permission_request" bus.
     */
    public boolean needUploadStatus;

    public FloatingWindowDialog() {
    }

    /**
     * Static accessors through which the listeners in this package read the fields set in
     * initView.
     */
    public static final boolean needUploadStatusOf(FloatingWindowDialog dialog) {
        return dialog.needUploadStatus;
    }

    public static final String packageNameOf(FloatingWindowDialog dialog) {
        return dialog.packageName;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_floating_window;
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public void initListener() {
        {
            // The top button launches the app and the bottom one opens settings; both use an 800
            // ms interval.
            View v = getView() == null ? null : getView().findViewById(R.id.dialog_top_btn);
            v.setOnClickListener(new JumpClickListener(v, 800, this));
        }
        {
            View v = getView() == null ? null : getView().findViewById(R.id.dialog_bottom_btn);
            v.setOnClickListener(new PermissionClickListener(v, 800, this));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        // Stays null only when there are no arguments, which triggers the dismissal below.
        Object invoked = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing "datas" entry yields an empty string, so packageName is never null.
            String pkgName = arguments.getString("datas", "");
            Intrinsics.checkNotNullExpressionValue(pkgName, "it.getString(\"datas\", \"\")");
            // The app name, defaulting to empty, is appended into the underlined top-button label.
            packageName = pkgName;
            ((TextView) (getView() == null ? null : getView().findViewById(R.id.dialog_top_btn)))
                    .setText(StringExtKt.underline(Intrinsics.stringPlus("不开启，打开试玩《", arguments.getString("appName", "") + (char) 12299)));
            // Defaults to false when absent, though newInstance always stores a value.
            needUploadStatus = arguments.getBoolean("isNeedUploadStatus", false);
            MobclickAgent.onEvent(getMAttachActivity(), "floating_window_show");
            // requireActivity throws IllegalStateException if the fragment is not attached to an
            // activity.
            AdvertUtils.INSTANCE.showBannerAdvert(1, requireActivity(), "YOUR_BANNER_AD_ID",
                    290, 43, ((getView() == null) ? null : (ViewGroup) getView().findViewById(R.id.banner_ad_layout)));
            invoked = Unit.INSTANCE;
        }
        if (invoked == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Static entry that always sets isNeedUploadStatus to true.
     */
    public static FloatingWindowDialog newInstance(@NotNull String targetPackageName, @NotNull String targetAppName) {
        return Companion.newInstance(targetPackageName, targetAppName, true);
    }

    public static final class Companion {

        // Default-argument entry: bit 4 of the mask means isNeedUploadStatus was left out
        public static FloatingWindowDialog newInstance$default(Companion companion, String targetPackageName, String targetAppName, boolean isNeedUploadStatus, int mask, Object marker) {
            // Example: mask 4 with isNeedUploadStatus false still passes true; mask 0 passes false
            // through.
            return companion.newInstance(targetPackageName, targetAppName, (mask & 4) != 0 ? true : isNeedUploadStatus);
        }

        @NotNull
        public final FloatingWindowDialog newInstance(@NotNull String targetPackageName, @NotNull String targetAppName, boolean isNeedUploadStatus) {
            FloatingWindowDialog businessDialog = new FloatingWindowDialog();
            Bundle param = new Bundle();
            // The keys "datas", "appName" and "isNeedUploadStatus" must match those read in
            // initView.
            param.putString("datas", targetPackageName);
            param.putString("appName", targetAppName);
            param.putBoolean("isNeedUploadStatus", isNeedUploadStatus);
            businessDialog.setArguments(param);
            return businessDialog;
        }
    }
}
