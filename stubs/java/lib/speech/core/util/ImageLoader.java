// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): loads ad images with Glide.
package lib.speech.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    private static final ImageLoader LOADER = new ImageLoader();

    public static void load(Context context, String url, ImageView view) {
        LOADER.loadImage(context, url, view);
    }

    public static ImageLoader getLoader() {
        return LOADER;
    }

    /** The same loader under the name the question pages use. */
    public static ImageLoader getInstance() {
        return LOADER;
    }

    public void loadImage(Context context, int resId, ImageView view) {
        if (view != null) view.setImageResource(resId);
    }

    public void loadImage(Context context, String url, ImageView view) {
        if (view == null || TextUtils.isEmpty(url)) return;
        Glide.with(context).load(url).into(view);
    }

    /** Preloads an image into Glide's cache. */
    public void loadImage(Context context, String url) {
        if (!TextUtils.isEmpty(url)) Glide.with(context).load(url).preload();
    }
}
