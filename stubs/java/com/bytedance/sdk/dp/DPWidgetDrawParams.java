// Stand-in for com.bytedance.sdk.dp.DPWidgetDrawParams of the Pangle DP content SDK (not served): the
// draw (short video) widget's options and the listeners it reports playback to.
package com.bytedance.sdk.dp;

public final class DPWidgetDrawParams {
    public int mTitleTopMargin = -1;
    public String mScene = "";
    public IDPDrawListener mListener;
    public IDPAdListener mAdListener;

    private DPWidgetDrawParams() {
    }

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams titleTopMargin(int dp) {
        this.mTitleTopMargin = dp;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        this.mListener = listener;
        return this;
    }

    public DPWidgetDrawParams adListener(IDPAdListener listener) {
        this.mAdListener = listener;
        return this;
    }
}
