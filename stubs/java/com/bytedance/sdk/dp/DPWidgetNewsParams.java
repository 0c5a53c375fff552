// Stand-in for com.bytedance.sdk.dp.DPWidgetNewsParams of the Pangle DP content SDK (not served): the
// news widget's options (the app passes the defaults).
package com.bytedance.sdk.dp;

public final class DPWidgetNewsParams {
    public String mScene = "";

    private DPWidgetNewsParams() {
    }

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }
}
