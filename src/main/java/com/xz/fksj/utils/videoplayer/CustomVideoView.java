/*
 * A VideoView whose measurement ignores the video's own dimensions and takes the size its parent
 * offers. It therefore fills the space it is given instead of keeping the video's aspect ratio.
 */
package com.xz.fksj.utils.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * effect : 视频播放View
 */
@Metadata
public final class CustomVideoView extends VideoView {
    public CustomVideoView(Context context) {
        this(context, (AttributeSet) null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public CustomVideoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public CustomVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST specs. The 1080 and 2210
        // fallbacks apply only when a dimension is UNSPECIFIED, for example inside a scrolling
        // parent.
        setMeasuredDimension(VideoView.getDefaultSize(1080, widthMeasureSpec), VideoView.getDefaultSize(2210, heightMeasureSpec));
    }
}
