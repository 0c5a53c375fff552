// Stand-in for com.bytedance.sdk.dp.DPWidgetUserProfileParam of the Pangle DP content SDK (not served):
// the settings of the user's profile page (size in dp, 0 = as laid out; scene; the draw listener the
// page's "watch videos" links pass on).
package com.bytedance.sdk.dp;

public final class DPWidgetUserProfileParam {
    private static DPWidgetUserProfileParam current = new DPWidgetUserProfileParam();

    public int mWidth;
    public int mHeight;
    public String mScene = "";
    public IDPDrawListener mIDPDrawListener;

    /** The settings the profile page opens with. */
    public static DPWidgetUserProfileParam get() {
        return current;
    }

    /** Makes params the settings of the profile pages opened from now on. */
    public static void set(DPWidgetUserProfileParam params) {
        current = params != null ? params : new DPWidgetUserProfileParam();
    }
}
