package app.web.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cy.ysb.ui.activity.YSBWebActivity;

import app.network.api.ApiService;
import sysalia.SdkConfig;
import sysalia.SdkManager;

/**
 * The partner (YSB) home tab: one WebView showing the partner's task page for the configured
 * media and user. Links that leave the home page open in YSBWebActivity. The page comes from the
 * app's API host (the backend stand-in when fksj.api.baseUrl is set).
 */
public class WebFragment extends Fragment {
    /** The one shared tab page, created by SdkManager.createFragment. */
    public static WebFragment instance;

    public WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView = new WebView(inflater.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The tab sits under the main title bar; topMargin keeps the page clear of it.
        params.topMargin = getArguments() != null ? getArguments().getInt("topMargin", 0) : 0;
        root.addView(webView, params);
        return root;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        final String homeUrl = homeUrl();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.equals(homeUrl)) {
                    return false;
                }
                // Every other page opens full screen in the partner's web activity.
                Intent intent = new Intent(requireContext(), YSBWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
        });
        webView.loadUrl(homeUrl);
    }

    private String homeUrl() {
        SdkConfig config = SdkManager.getInstance().getConfig();
        Uri.Builder builder = Uri.parse(ApiService.Companion.baseUrl(1) + "page/ysb-home").buildUpon();
        if (config != null) {
            builder.appendQueryParameter("media_id", config.getMediaId())
                    .appendQueryParameter("media_userid", config.getMediaUserId())
                    .appendQueryParameter("oaid", config.getOaid())
                    .appendQueryParameter("platform", String.valueOf(config.getPlatform()));
        }
        return builder.build().toString();
    }

    /**
     * Back on the main screen: steps back in the page's history and consumes the key when it
     * can; otherwise returns false so the activity handles it.
     */
    public boolean onKeyBack(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && isResumed() && isVisible()
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
