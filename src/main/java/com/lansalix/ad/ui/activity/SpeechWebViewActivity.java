/*
 * Opens a URL in a WebView under a fixed privacy-policy title, with a countdown close icon and an
 * optional download button. WebLauncher.start puts the url and an isWebOpen flag into the intent.
 * onCreate hides the download button when isWebOpen is true, registers with EventBus, wires both
 * buttons to debounced listeners, starts the close icon's countdown, configures the WebView's
 * clients and settings, and loads the url last. Every close goes through finish, which adds the
 * slide-out animation, and onDestroy unregisters from EventBus.
 */
package com.lansalix.ad.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lansalix.ad.R;
import com.lansalix.ad.replacelib.ofs.BaseActivity;
import com.lansalix.ad.replacelib.ofs.Presenter;
import com.lansalix.ad.replacelib.ofs.MvpView;
import speech.webview.SpeechWebChromeClient;
import speech.webview.SpeechWebViewClient;
import com.lansalix.ad.ui.custom.CountDownCloseImg;
import com.lansalix.ad.ui.custom.LollipopFixedWebView;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;

public final class SpeechWebViewActivity extends BaseActivity<MvpView, Presenter<MvpView>> implements MvpView {
    /**
     * Holds start, which builds the intent whose "url" and "isWebOpen" extras onCreate reads.
     */
    public static final WebLauncher companion                          = new WebLauncher();

    /**
     * Raw Integer-to-View map filled by getViewById.
     */
    public  HashMap                  viewCache;

    public  static final class WebLauncher {
        /**
         * Intrinsics rejects a null context or url. The context must also be an Activity, as it is
         * cast for the slide-in transition; any other Context throws ClassCastException.
         */
        public final void start(final Context context, final String url, final boolean isWebOpen) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(url, "url");
            Intent intent                                               = new Intent(context, SpeechWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("isWebOpen", isWebOpen);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.xz_voice_activity_slide_in_right, 0);
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        // Unlike the permission screen, orientation is requested after super.onCreate here. 1 is
        // SCREEN_ORIENTATION_PORTRAIT, and the request is skipped on API 26.
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(1);
        }
        // A missing flag counts as false, so the download button shows.
        if (getIntent().getBooleanExtra("isWebOpen", false)) {
            ConstraintLayout downloadButton                             = (ConstraintLayout)getViewById(R.id.tv_progress);
            Intrinsics.checkExpressionValueIsNotNull(downloadButton, "tv_progress");
            downloadButton.setVisibility(View.GONE);
        } else {
            ConstraintLayout downloadButton                             = (ConstraintLayout)getViewById(R.id.tv_progress);
            Intrinsics.checkExpressionValueIsNotNull(downloadButton, "tv_progress");
            downloadButton.setVisibility(View.VISIBLE);
        }
        // Register errors are swallowed so the page still loads.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable th) {

        }

                ((CountDownCloseImg)getViewById(R.id.icon_back))
                    .applyStyle(R.drawable.xz_voice_web_close, "#333333");

                // Both listeners debounce for 800 ms; the download listener is attached even when
                // that button is hidden.
                View closeButton                                            = (CountDownCloseImg)getViewById(R.id.icon_back);
                closeButton.setOnClickListener(new SpeechWebViewActivity$CloseClickListener(closeButton, 800, this));
                View downloadButton                                         = (ConstraintLayout)getViewById(R.id.tv_progress);
                downloadButton.setOnClickListener(new SpeechWebViewActivity$DownloadClickListener(downloadButton, 800, this));
                // The title is always the fixed text 隐私政策 ("privacy policy"), whatever page the
                // url points to.
                TextView textView                                           = (TextView)getViewById(R.id.status_bar_title);
                Intrinsics.checkExpressionValueIsNotNull(textView, "status_bar_title");
                textView.setText("隐私政策");

                CountDownCloseImg closeImg                                  = (CountDownCloseImg)getViewById(R.id.icon_back);
                // The countdown runs on the same cached close icon that was styled and given its
                // listener above.
                CountDownCloseImg.startCountdown(closeImg, 0, false, false, null, 14);

                LollipopFixedWebView clientWebView                          = (LollipopFixedWebView)getViewById(R.id.web_view);
                Intrinsics.checkExpressionValueIsNotNull(clientWebView, "web_view");
                // Both the WebViewClient and the WebChromeClient receive this activity. They are
                // set before loadUrl so that they see the first page load.
                clientWebView.setWebViewClient(new SpeechWebViewClient(this));
                LollipopFixedWebView chromeWebView                          = (LollipopFixedWebView)getViewById(R.id.web_view);
                Intrinsics.checkExpressionValueIsNotNull(chromeWebView, "web_view");
                chromeWebView.setWebChromeClient(new SpeechWebChromeClient(this));
                ((LollipopFixedWebView)getViewById(R.id.web_view)).requestFocusFromTouch();
                LollipopFixedWebView settingsWebView                        = (LollipopFixedWebView)getViewById(R.id.web_view);
                Intrinsics.checkExpressionValueIsNotNull(settingsWebView, "web_view");
                WebSettings settings
                    = settingsWebView.getSettings();
                Intrinsics.checkExpressionValueIsNotNull(settings, "settings");
                // JavaScript is enabled, which setJavaScriptCanOpenWindowsAutomatically further
                // down needs to have any effect.
                settings.setJavaScriptEnabled(true);
                settings.setPluginState(WebSettings.PluginState.ON);
                // This true is later replaced by the false set further down, which is the value in
                // force when the page loads.
                settings.setMediaPlaybackRequiresUserGesture(true);

                // 字体大小设置
                settings.setTextZoom(100);

                // 设置缩放
                settings.setSupportZoom(true);
                // Built-in zoom controls work only because setSupportZoom(true) is also set.
                settings.setBuiltInZoomControls(true);
                // Together with overview mode below, the page lays out at its viewport width and
                // opens zoomed out to fit the screen.
                settings.setUseWideViewPort(true);

                // 网页自适应手机屏幕
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                settings.setLoadWithOverviewMode(true);

                // 缓存策略设置
                settings.setDomStorageEnabled(true);
                Context applicationContext                                  = getApplicationContext();
                Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
                File cacheDir                                               = applicationContext.getCacheDir();
                Intrinsics.checkExpressionValueIsNotNull(cacheDir, "applicationContext.cacheDir");
                // Lets the WebView load file: URLs.
                settings.setAllowFileAccess(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                // Final value: media may start playing without a user gesture.
                settings.setMediaPlaybackRequiresUserGesture(false);
                // Set only above API 21, that is from API 22 on. Compatibility mode lets some
                // insecure subresources, such as images, load on HTTPS pages.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                // The url comes from the "url" extra set by WebLauncher and is loaded after all
                // clients and settings are in place.
                String url                                                  = getIntent().getStringExtra("url");
                ((LollipopFixedWebView)getViewById(R.id.web_view)).loadUrl(url);

    }

    @Override
    public Presenter<MvpView> createPresenter() {
        return new Presenter<>();
    }

    // Looks a view up once and caches it by id.
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache                                          = new HashMap();
        }
        View view                                                   = (View)this.viewCache.get(Integer.valueOf(id));
        // Since the check is view == null, an unresolved id is stored as null and searched again
        // on every call.
        if (view == null) {
            view                                                    = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * The activity acts as its own MvpView.
     */
    @Override
    public MvpView getView() {
        return this;
    }

    /**
     * Layout that provides the web_view, icon_back, tv_progress and status_bar_title ids looked up
     * in onCreate.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_speech_web_view;
    }

                /**
                 * Both the close and the download paths end here, so the slide-out animation runs
                 * every time the screen closes.
                 */
                @Override
                public void finish() {
                    super.finish();
                    overridePendingTransition(R.anim.xz_voice_activity_slide_in_right, R.anim.xz_voice_activity_slide_out_right);
                }


                /**
                 * Unregister errors are swallowed, which also covers a failed register in
                 * onCreate.
                 */
                @Override
                public void onDestroy() {
                    super.onDestroy();
                    try {
                        EventBus.getDefault().unregister(this);
                    } catch (Throwable th) {

                    }

                }
}
