// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the SDK's image loader, which also makes the channel page's loading view (a), error view (b) and ends the loading animation (d).
package com.bytedance.novel.proguard;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageLoader {
    private final List<WeakReference<View>> loadingViews = new ArrayList<>();

    /** Shows the picture at url; without an image library it keeps the view's own drawable. */
    public void load(String url, ImageView view) {
        view.setTag(url);
    }

    /** The loading view laid over the channel page while it loads. */
    public View a(Activity activity) {
        FrameLayout frame = new FrameLayout(activity);
        ProgressBar bar = new ProgressBar(activity);
        frame.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingViews.add(new WeakReference<View>(frame));
        return frame;
    }

    /** The error view shown when the channel page fails; tapping it retries. */
    public View b(Activity activity) {
        return new hm(activity);
    }

    /** Ends the offline page's waiting animation: the loading views of this context go away. */
    public void d(Context context) {
        Iterator<WeakReference<View>> it = loadingViews.iterator();
        while (it.hasNext()) {
            View v = it.next().get();
            if (v == null) {
                it.remove();
            } else if (v.getContext() == context) {
                v.setVisibility(View.GONE);
            }
        }
    }
}
