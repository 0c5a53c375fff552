// Stand-in for com.bytedance.novel.channel.impl.NovelWebView of the ByteDance novel SDK (Pangle
// repository, not served): the novel channel page. The stand-in renders the small channel page in
// stubs/res/raw/novel_standin_channel.html instead of the online one, tells its host when loading ends,
// hands the page's messages to the SDK's WebBridge, and counts reading time while it is shown.
package com.bytedance.novel.channel.impl;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.novel.data.timer.ReadingDurationTimer;
import com.bytedance.novel.pangolin.R;
import com.bytedance.novel.proguard.WebBridge;
import com.bytedance.novel.proguard.WebBridgeImpl;
import com.bytedance.novel.proguard.as;
import com.bytedance.novel.proguard.ay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import novel.core.NovelSdk;

public class NovelWebView extends WebView implements LifecycleEventObserver, ay {
    private as host;
    private boolean selected = true;
    private boolean resumed;
    private String pageUrl;

    public NovelWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(String message) {
                WebBridge bridge = NovelSdk.getInstance().getWebBridge();
                if (bridge instanceof WebBridgeImpl) {
                    ((WebBridgeImpl) bridge).dispatch(message);
                }
            }
        }, "NovelBridge");
    }

    public void init(Lifecycle lifecycle, as loadingHost) {
        this.host = loadingHost;
    }

    @Override
    public void loadUrl(@NonNull String url) {
        pageUrl = url;
        if (host != null) {
            host.showLoading(false);
        }
        // Unlike Android's WebView.loadUrl, which fetches the page at url, this override only uses
        // url as the base URL and shows the page bundled as a raw resource, so no network request
        // is made. The host's loading state is then hidden on the next post to the view.
        loadDataWithBaseURL(url, readPage(), "text/html", "utf-8", null);
        post(new Runnable() {
            @Override
            public void run() {
                if (host != null) {
                    host.hideLoading(false);
                }
            }
        });
    }

    @Override
    public void reload() {
        if (pageUrl != null) {
            loadUrl(pageUrl);
        }
    }

    @Override
    public String getUrl() {
        return pageUrl;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE && isShown();
    }

    @Override
    public void onSelectChange(boolean select) {
        selected = select;
        updateTimer();
    }

    @Override
    public boolean getSelectState() {
        return selected;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            resumed = true;
        } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
            resumed = false;
        }
        updateTimer();
    }

    private void updateTimer() {
        if (resumed && selected) {
            ReadingDurationTimer.INSTANCE.start();
        } else {
            ReadingDurationTimer.INSTANCE.stop();
        }
    }

    private String readPage() {
        try (InputStream in = getResources().openRawResource(R.raw.novel_standin_channel)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "<html><body></body></html>";
        }
    }
}
