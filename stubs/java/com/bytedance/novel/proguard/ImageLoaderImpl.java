// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the host image loader, on Glide.
package com.bytedance.novel.proguard;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoaderImpl extends ImageLoader {
    @Override
    public void load(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }
}
