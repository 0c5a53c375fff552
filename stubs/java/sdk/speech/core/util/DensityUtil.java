// Stand-in for a part of the voice-ad SDK (sdk.speech.core.util.DensityUtil; not published): dp to pixels.
package sdk.speech.core.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
