// Stand-in for com.bytedance.sdk.dp.IDPAdListener of the Pangle DP content SDK (not served): the
// callbacks of the ads played inside the draw feed (the stand-in feed plays none).
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPAdListener {
    public void onDPAdPlayStart(Map<String, Object> map) {
    }

    public void onDPAdPlayPause(Map<String, Object> map) {
    }

    public void onDPAdPlayContinue(Map<String, Object> map) {
    }
}
