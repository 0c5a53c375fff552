/*
 * Adds headers to each outgoing request, then hands it on down the OkHttp chain: "system" carries
 * CommonRequestBean serialized to JSON, "mk" carries a fixed value, and User-Agent carries the
 * WebView default user agent, URL-encoded as UTF-8.
 */
package app.api;

import android.webkit.WebSettings;

import com.xz.fksj.app.MyApplication;
import com.xz.fksj.bean.common.CommonRequestBean;
import com.xz.fksj.utils.GsonUtils;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request.Builder newBuilder = chain.request().newBuilder();
        // Every field of the bean takes its default (the no-argument constructor Kotlin adds when
        // all parameters have defaults).
        newBuilder.addHeader("system", GsonUtils.INSTANCE.gsonToString(new CommonRequestBean()));
        newBuilder.addHeader("mk", "MK_PLACEHOLDER");
        // Stays empty when WebSettings returns null. Encoding turns spaces into '+' and non-ASCII
        // characters into %XX escapes, so the header value holds only characters OkHttp accepts.
        String userAgent = "";
        if (WebSettings.getDefaultUserAgent(MyApplication.Companion.getContext()) != null) {
            userAgent = URLEncoder.encode(WebSettings.getDefaultUserAgent(MyApplication.Companion.getContext()), "UTF-8");
        }
        Intrinsics.checkNotNullExpressionValue(userAgent, "if (WebSettings.getDefaultUserAgent(MyApplication.context) == null) {\n                \"\"\n            } else {\n                URLEncoder.encode(WebSettings.getDefaultUserAgent(MyApplication.context),\"UTF-8\")\n            }");
        newBuilder.addHeader("User-Agent", userAgent);
        // addHeader appends rather than replaces, so a header of the same name already on the
        // original request is kept next to the new value.
        return chain.proceed(newBuilder.build());
    }
}
