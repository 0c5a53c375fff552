/*
 * Bridge object whose @JavascriptInterface methods let page script act through the hosting
 * Activity. Script can open a URL in an outside app, close the screen, check for or launch an
 * installed app by package name, open WeChat through the application's API object, and save a
 * Base64 image to the gallery. WebView calls these methods on a background thread, which is why
 * the image saves move to the UI thread.
 */
package com.xz.fksj.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.fksj.app.MyApplication;

/**
 *  js交互接口
 */
public final class JsInterface {
    public final Activity activity;

    public JsInterface(Activity activity) {
        this.activity = activity;
    }

    public final Activity getActivity() {
        return activity;
    }

    @JavascriptInterface
    public final void openSystemBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the viewer open in its own task. The intent goes to whichever app handles
        // the URI's scheme.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 关闭webActivity当前视图
     */
    @JavascriptInterface
    public final void closeCurrentUI() {
        activity.finish();
    }

    @JavascriptInterface
    public final boolean isInstallApplication(String targetPackageName) {
        return ApplicationOperateUtilsKt.isInstallApplication(activity, targetPackageName);
    }

    @JavascriptInterface
    public final void openOtherApplication(String targetPackageName) {
        ApplicationOperateUtilsKt.launcherAppByPackageName(activity, targetPackageName);
    }

    @JavascriptInterface
    public final void openWechat() {
        MyApplication.Companion.getWxApi().openWXApp();
    }

    @JavascriptInterface
    public final void saveImage(String image) {
        activity.runOnUiThread(() -> {
            try {
                // NO_WRAP expects input without line breaks. A malformed string makes decode
                // throw, and the catch drops it silently.
                byte[] imageBytes = Base64.decode(image, Base64.NO_WRAP);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                // The application context, not the Activity, is passed for saving.
                ImageUtils.INSTANCE.saveBmp2Gallery(MyApplication.Companion.getContext(), bitmap);
                ToastUtils.showShort("二维码已保存成功，快打开微信扫一扫吧");
            } catch (Exception e) {
                // Invalid image data is ignored
            }
        });
    }

    /**
     * Same steps as the one-argument saveImage, but it shows the caller's text instead of the
     * fixed message.
     */
    @JavascriptInterface
    public final void saveImage(String image, String toast) {
        activity.runOnUiThread(() -> {
            try {
                byte[] imageBytes = Base64.decode(image, Base64.NO_WRAP);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                ImageUtils.INSTANCE.saveBmp2Gallery(MyApplication.Companion.getContext(), bitmap);
                ToastUtils.showShort(toast);
            } catch (Exception e) {
                // Invalid image data is ignored
            }
        });
    }
}
