// Stand-in for com.bytedance.sdk.dp.IDPWidget of the Pangle DP content SDK (not served): a content
// widget the host puts on screen through its fragment and destroys with its page.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void destroy();
}
