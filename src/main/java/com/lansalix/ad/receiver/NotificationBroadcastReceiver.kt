/*
 * Handles a tap on a notification action. When the intent has a "filename" extra, it starts a
 * download through DownloadHelper, passing the "logId" extra (0 when absent). For any non-null
 * intent, it then cancels the notification whose id is in "notifyId".
 */
package com.lansalix.ad.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.lansalix.ad.entrance.SpeechVoice
import com.lansalix.ad.replacelib.ofs.DownloadHelper

class NotificationBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            val filename = it.getStringExtra("filename")
            filename?.let {
                val logId = intent.getIntExtra("logId", 0)
                DownloadHelper.instance.download(SpeechVoice.getApplication(), filename, logId)
            }
            // When "notifyId" is missing, -1 is used and cancel is called with that id.
            val notifyId = intent.getIntExtra("notifyId", -1)
            val notificationManager =
                context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notifyId)
        }
    }
}
