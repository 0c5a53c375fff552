package app.web.core.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import sysalia.SdkManager;

/**
 * Fetches an image (http(s) URL or local file path) into the cache and hands the local copy and
 * the gallery path it is to be saved under to the callback. A failed fetch reports nothing.
 */
public class ImageSaveRequest implements Runnable {
    private final String imagePath;
    private final ImageSaveTask.ImageSaveCallback callback;

    public ImageSaveRequest(String imagePath, ImageSaveTask.ImageSaveCallback callback) {
        this.imagePath = imagePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = SdkManager.getInstance().getContext();
        if (context == null || imagePath == null || imagePath.isEmpty()) {
            return;
        }
        String name = "ysb_" + System.currentTimeMillis() + ".jpg";
        File local = new File(context.getCacheDir(), name);
        try (InputStream in = imagePath.startsWith("http") ? new URL(imagePath).openStream()
                : new java.io.FileInputStream(imagePath);
             OutputStream out = new FileOutputStream(local)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.e("YSB", "image download failed: " + imagePath, e);
            return;
        }
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File output = new File(pictures != null ? pictures : context.getFilesDir(), name);
        callback.onDownloaded(local.getAbsolutePath(), output.getAbsolutePath());
    }
}
