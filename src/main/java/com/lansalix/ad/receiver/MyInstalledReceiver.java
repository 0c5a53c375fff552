/*
 * Turns the system's package-installed broadcast into an app event. On ACTION_PACKAGE_ADDED it
 * puts the intent's data string into a Bundle under "add_package", wraps that in a
 * Speech_EventBusEntity tagged "package_added", and posts it on the default EventBus for
 * subscribers to handle.
 */
package com.lansalix.ad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lansalix.ad.bean.eventbus.Speech_EventBusEntity;
import com.lansalix.ad.replacelib.ofs.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class MyInstalledReceiver extends BroadcastReceiver {
    public static MyInstalledReceiver instance;

    /**
     * Lazily creates one shared receiver on first call; this method does not register it with any
     * context.
     */
    public static MyInstalledReceiver getInstance() {
        if (instance == null) {
            instance = new MyInstalledReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // The data string is the intent's package: URI as text, so subscribers get it with
            // that scheme prefix rather than as a bare package name.
            String packageName = intent.getDataString();
            Bundle bundle = new Bundle();
            bundle.putString("add_package", packageName);
            AppUtils.log("收到安装广播" + toString());
            Speech_EventBusEntity entity = new Speech_EventBusEntity("package_added", bundle);
            EventBus.getDefault().post(entity);
        }
    }
}
