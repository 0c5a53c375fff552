// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.NotificationHelper; not published): the
// progress notification of an APK download.
package com.lansalix.ad.replacelib.ofs;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.Map;

public final class NotificationHelper {
    private static final String CHANNEL = "speech_voice_download";
    private static final Map<Integer, NotificationCompat.Builder> builders = new HashMap<>();
    private static NotificationManager manager;

    public static void showDownloadNotification(Context context, int id, String name, String iconUrl, int type) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(name)
                .setProgress(100, 0, false);
        builders.put(id, builder);
        manager.notify(id, builder.build());
    }

    public static void updateProgress(int progress, Integer id, int soFar, int total) {
        NotificationCompat.Builder builder = id == null ? null : builders.get(id);
        if (builder == null) return;
        builder.setProgress(100, progress, false).setContentText(progress >= 100 ? "下载完成" : soFar + "/" + total);
        manager.notify(id, builder.build());
        if (progress >= 100) builders.remove(id);
    }
}
