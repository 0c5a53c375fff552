// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the host's device ids: the Android id, and the AppLog device id when AppLog runs.
package com.bytedance.novel.proguard;

import android.content.Context;
import android.provider.Settings;

import com.bytedance.applog.AppLog;

public class DeviceInfoImpl extends DeviceInfo {
    private String deviceId;

    @Override
    public void init(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getBdDid() {
        return AppLog.hasStarted() ? deviceId : null;
    }
}
