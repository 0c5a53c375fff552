/*
 * Static helpers that load a URL or a drawable resource into an ImageView with Glide, optionally
 * through a circle, rounded-corner or bordered transform. Each load first passes checkContext, so
 * nothing starts for a null context or a destroyed Activity. The shape helpers only build
 * RequestOptions and hand them to the four-argument loadUrl.
 */
package com.xz.fksj.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 *  Glide工具类
 */
public final class GlideUtilsKt {
    /**
     * Returns false for null, or for an Activity (FragmentActivity included) whose isDestroyed()
     * is true. Any other Context, such as an application context, passes. Glide.with rejects
     * destroyed activities, so skipping them here avoids that error.
     */
    public static final boolean checkContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof FragmentActivity) {
            if (((FragmentActivity) context).isDestroyed()) {
                return false;
            }
        }
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    public static final void loadUrl(ImageView view, Context context, String url, RequestOptions options) {
        if (!checkContext(context)) {
            return;
        }
        Glide.with(context).load(url).apply(options).into(view);
    }

    public static final void loadUrl(ImageView view, Context context, String url) {
        if (!checkContext(context)) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    public static final void loadUrl(ImageView view, Context context, int resId) {
        if (!checkContext(context)) {
            return;
        }
        Glide.with(context).load(resId).into(view);
    }

    //圆形图片
    public static final void loadCircleUrl(ImageView view, Context context, String url) {
        RequestOptions options = new RequestOptions().transform(new CircleCrop());
        loadUrl(view, context, url, options);
    }

    public static final void loadRoundUrl(ImageView view, Context context, String url, int radius) {
        // The radius goes through DensityUtilsKt.getDp before RoundedCorners gets it, so callers
        // pass the unconverted number.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(DensityUtilsKt.getDp(radius)));
        loadUrl(view, context, url, options);
    }

    public static final void loadRoundUrlWithBorder(ImageView view, Context context, String url, int radius, int border) {
        // Unlike loadRoundUrl, radius and border go to GlideCircleWithBorder as given, together
        // with the context.
        RequestOptions options = new RequestOptions().transform(new GlideCircleWithBorder(context, radius, border));
        loadUrl(view, context, url, options);
    }
}
