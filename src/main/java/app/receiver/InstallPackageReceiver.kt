package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 安装应用的广播接收器：MainActivity 在运行时注册（ACTION_PACKAGE_ADDED，package 协议）。
 * 收到新装应用的包名后通过 "updateInstallPackage" 通知 MainActivity 重新上报设备应用列表。
 */
class InstallPackageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || Intent.ACTION_PACKAGE_ADDED != intent.action) {
            return
        }
        // The data URI is "package:<name>"; a broadcast without one carries nothing to report.
        val packageName = intent.data?.schemeSpecificPart ?: return
        LiveEventBus.get("updateInstallPackage", String::class.java).post(packageName)
    }
}
