// Stand-in for LoadSir (com.kingja.loadsir:loadsir, not served on Maven Central): core.Transport.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

/**
 * Gets the view of one state page so the caller can fill it in (LoadService.setCallBack).
 */
public interface Transport {
    void order(Context context, View view);
}
