/*
 * Saves images to shared storage and registers them with the media library. The URL variant
 * fetches a Bitmap through Glide and hands it to the Bitmap variant, which writes a JPEG, then
 * inserts and scans it. A toast shows only when that write reports success.
 */
package com.xz.fksj.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;

import com.blankj.utilcode.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageUtils {
    public static final ImageUtils INSTANCE = new ImageUtils();

    public final void saveBmp2Gallery(Context context, String imageUrl) {
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(imageUrl);
        // Glide delivers the bitmap asynchronously, so this method returns before anything is
        // saved. Only onResourceReady is overridden, so a failed load saves nothing and shows no
        // toast.
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (ImageUtils.INSTANCE.saveBmp2Gallery(context, resource)) {
                    ToastUtils.showShort("图片保存成功，可在手机像册查看");
                }
            }
        });
    }

    /**
     * 保存图片到图库
     */
    public final boolean saveBmp2Gallery(Context context, Bitmap bitmap) {
        // The name is the current time in milliseconds plus .jpg, and it is reused as the gallery
        // title.
        String displayName = System.currentTimeMillis() + ".jpg";
        // 保存路径
        File appDir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        File bmpDir = new File(appDir, "images");
        File imageFile;
        // mkdirs() is false both on failure and when the folder already exists, so isDirectory()
        // tells the two apart. If neither holds, imageFile stays null, the stream constructor
        // below throws, and the catch turns that into false.
        if (!bmpDir.mkdirs() && !bmpDir.isDirectory()) {
            imageFile = null;
        } else {
            imageFile = new File(bmpDir, displayName);
        }
        try {
            // 插入图库
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                // Quality is 80 out of 100. Try-with-resources closes the stream before the path
                // is handed to MediaStore.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
            }
            // insertImage stores its own copy in the media store from the written path. The scan
            // that follows registers the file itself.
            MediaStore.Images.Media.insertImage(
                    context.getContentResolver(),
                    imageFile.getAbsolutePath(), displayName, null);
            MediaScannerConnection.scanFile(
                    context, new String[]{imageFile.getAbsolutePath()}, null,
                    (path, uri) -> {
                        // 通知图库更新
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        context.sendBroadcast(intent);
                    });
            return true;
        } catch (Exception e) {
            // Any failure, from opening the file to media insertion, makes the method return false
            // instead of throwing.
            e.printStackTrace();
            return false;
        }
    }
}
