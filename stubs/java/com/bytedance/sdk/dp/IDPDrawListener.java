// Stand-in for com.bytedance.sdk.dp.IDPDrawListener of the Pangle DP content SDK (not served): the
// draw widget's playback callbacks; the host overrides the ones it needs.
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPDrawListener {
    public void onDPVideoPlay(Map<String, Object> map) {
    }

    public void onDPVideoPause(Map<String, Object> map) {
    }

    public void onDPVideoContinue(Map<String, Object> map) {
    }

    public void onDPVideoCompletion(Map<String, Object> map) {
    }
}
