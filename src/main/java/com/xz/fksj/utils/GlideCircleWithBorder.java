/*
 * A Glide transformation that crops the image to a square, fills a circle with it and rings that
 * circle with a white stroke. Radius and border are given in dp and turned into pixels once, in
 * the constructor. Equality, hash and disk cache key all come from those pixel values, so Glide
 * treats instances with the same sizes as the same transform.
 */
package com.xz.fksj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 *  Glide圆形图片加白色描边
 *  The image is center-cropped to a circle and ringed with a white border; radius and border are
 *  in dp.
 */
public final class GlideCircleWithBorder extends BitmapTransformation {
    private static final String ID = "com.xz.fksj.utils.GlideCircleWithBorder";
    private final float radiusPx;
    private final float borderPx;

    public GlideCircleWithBorder(Context context, int radius, int border) {
        // The conversion uses the system display metrics, so density-adapted activity resources do
        // not change the size.
        this.radiusPx = DensityUtilsKt.getDp((float) radius);
        this.borderPx = DensityUtilsKt.getDp((float) border);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output side is the diameter. For example, radius 30 dp at density 2 gives radiusPx
        // 60 and a 120 by 120 result, whatever outWidth and outHeight ask for.
        int size = (int) (radiusPx * 2);
        if (size <= 0) {
            // With a zero or negative radius, the circle instead fits the smaller requested side.
            size = Math.min(outWidth, outHeight);
        }
        Bitmap square = TransformationUtils.centerCrop(pool, toTransform, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float half = size / 2f;
        // The image circle is shrunk by the border width, leaving room for the ring. With size 120
        // and borderPx 4 its radius is 56.
        canvas.drawCircle(half, half, half - borderPx, paint);
        if (borderPx > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(borderPx);
            // A stroke is centred on its path. A radius of half minus borderPx/2 (58 in the
            // example) spans 56 to 60, meeting the image and the bitmap's edge.
            canvas.drawCircle(half, half, half - borderPx / 2f, borderPaint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleWithBorder
                && ((GlideCircleWithBorder) o).radiusPx == radiusPx
                && ((GlideCircleWithBorder) o).borderPx == borderPx;
    }

    @Override
    public int hashCode() {
        // The string is the ID, radiusPx, an underscore and borderPx, for example ID60.0_4.0. The
        // disk cache key below is built the same way.
        return (ID + radiusPx + "_" + borderPx).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radiusPx + "_" + borderPx).getBytes(Charset.forName("UTF-8")));
    }
}
