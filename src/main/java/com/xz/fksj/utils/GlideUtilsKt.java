package com.xz.fksj.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import f.f.a.b;
import f.f.a.m.r.d.k;
import f.f.a.m.r.d.z;
import f.f.a.q.h_2;

/**
 *  Glide工具类
 */
public final class GlideUtilsKt {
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

    public static final void loadUrl(ImageView view, Context context, String url, h_2 options) {
        if (!checkContext(context)) {
            return;
        }
        b.s(context).k(url).a(options).x0(view);
    }

    public static final void loadUrl(ImageView view, Context context, String url) {
        if (!checkContext(context)) {
            return;
        }
        b.s(context).k(url).x0(view);
    }

    public static final void loadUrl(ImageView view, Context context, int resId) {
        if (!checkContext(context)) {
            return;
        }
        b.s(context).j(resId).x0(view);
    }

    //圆形图片
    public static final void loadCircleUrl(ImageView view, Context context, String url) {
        h_2 options = new h_2().h0(new k());
        loadUrl(view, context, url, options);
    }

    public static final void loadRoundUrl(ImageView view, Context context, String url, int radius) {
        h_2 options = new h_2().h0(new z(DensityUtilsKt.getDp(radius)));
        loadUrl(view, context, url, options);
    }

    public static final void loadRoundUrlWithBorder(ImageView view, Context context, String url, int radius, int border) {
        h_2 options = new h_2().h0(new GlideCircleWithBorder(context, radius, border));
        loadUrl(view, context, url, options);
    }
}
