/*
 * A Glide bitmap transformation that center-crops the image to the requested size and rounds its
 * corners by a pixel radius. Any corner flagged through setExceptCorner is repainted square.
 * Radius and flags together form a single key. The key feeds equals, hashCode and the disk cache
 * key, so transforms with the same settings share cached results. Flags are plain fields read at
 * transform time, so they should be set before the instance is handed to Glide.
 */
package com.xz.fksj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 *  Glide圆角变换，可指定不做圆角的角
 *  Center-crops to the target size and rounds the corners by radius (px); a corner passed as true
 *  to setExceptCorner stays square.
 */
public final class CornerTransform extends BitmapTransformation {
    /**
     * The class-name prefix of the key keeps this transform's cache entries apart from those of
     * other transformations.
     */
    private static final String ID = "com.xz.fksj.utils.CornerTransform";
    private final float radius;
    private boolean exceptLeftTop;
    private boolean exceptRightTop;
    private boolean exceptLeftBottom;
    private boolean exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The crop makes the result exactly outWidth by outHeight, so the corner rectangles below
        // are measured against the final size.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // The pooled ARGB_8888 bitmap with alpha lets the pixels cut away by the rounded corners
        // stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Square corners are painted over the rounded ones.
        if (exceptLeftTop) {
            // The same shader paint copies the source pixels of this radius-sized square, covering
            // the rounded cut. With radius 20 on a 200 by 100 result, the other squares span x
            // 180..200 and y 80..100 as needed.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (exceptRightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    private String key() {
        // For radius 20 with only the left-top corner kept square, the key is the ID followed by
        // 20.0truefalsefalsefalse.
        return ID + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is hashed as UTF-8 bytes, so the disk cache separates the same source drawn with
        // different radii or corner flags.
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }
}
