/*
 * Routes page navigation for a WebView inside an activity. http and https links load in the same
 * WebView, while other schemes are handed to the system as a view intent.
 */
package speech.webview;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import android.app.Activity;

public class SpeechWebViewClient extends WebViewClient {
    public final Activity activity;

    public SpeechWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        webView.getSettings().setJavaScriptEnabled(true);
        // The default implementation cancels the load rather than accepting the invalid certificate.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true after loadUrl marks the navigation as handled, so the WebView does not
        // load the same URL a second time.
        if (URLUtil.isNetworkUrl(url)) {
            webView.loadUrl(url);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
