// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the device ids the SDK sends.
package com.bytedance.novel.proguard;

import android.content.Context;

public abstract class DeviceInfo {
    public abstract void init(Context context);

    public abstract String getDeviceId();

    public abstract String getBdDid();
}
