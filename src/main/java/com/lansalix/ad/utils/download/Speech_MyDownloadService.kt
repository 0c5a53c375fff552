/*
 * Runs APK downloads in a started service that is driven by two intent actions and backed by
 * FileDownloader. ACTION_START reads a DownloadFileInfo extra, checks that the target stays inside
 * the download folder, and then either rejects a duplicate or creates a task tagged with the file
 * name. Each new task gets a notification and a listener that reports progress to the notification
 * and to EventBus. The maps and the paused list are all keyed by that name; entries are added on
 * start and removed on error or completion. ACTION_PAUSE pauses every task, and the paused
 * callback sends ACTION_START to the service again to resume tasks that stopped without that
 * request.
 */
package com.lansalix.ad.utils.download

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.text.TextUtils
import com.lansalix.ad.bean.eventbus.Speech_EventBusEntity
import com.lansalix.ad.entrance.SpeechVoice
import com.lansalix.ad.replacelib.ofs.AppUtils
import com.lansalix.ad.replacelib.ofs.DownloadFileInfo
import com.lansalix.ad.replacelib.ofs.DownloadHelper
import com.lansalix.ad.replacelib.ofs.NotificationHelper
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.LinkedList

class Speech_MyDownloadService : Service() {
    /**
     * This is set up in the instance initializer, so the shared FileDownloader is limited to five
     * network threads and bound to its service when the system constructs this service.
     */
    var fileDownloader: FileDownloader
    /**
     * Keyed by DownloadFileInfo.name, which is also each task's tag. An entry here marks a
     * download as known, and its id is reused when a paused download resumes, so the same
     * notification is updated.
     */
    var taskNotificationIds = HashMap<String, Int>()
    var taskFileInfos = HashMap<String, DownloadFileInfo>()
    /**
     * Filled from the first progress callback for each name and read by completed to show the
     * final byte counts.
     */
    var taskTotalSizes = HashMap<String, Int>()
    /**
     * Holds names whose tasks reported paused. A name listed here lets ACTION_START restart that
     * download instead of treating it as already running.
     */
    var pausedTasks = LinkedList<String>()
    // Set by ACTION_PAUSE: a pause the user asked for holds until the next ACTION_START.
    var pauseRequested = false
    /**
     * Resolved once, on the first ACTION_START, and kept for the service's lifetime.
     */
    var savePath = ""
    var fileInfo: DownloadFileInfo? = null
    init {
        fileDownloader = FileDownloader.getImpl()
        fileDownloader.setMaxNetworkThreadCount(5)
        fileDownloader.bindService()
    }

    override fun onBind(intent: Intent?): IBinder? {

        return null
    }

    /**
     * With START_STICKY the system may recreate the service with a null intent, which the null
     * check turns into a no-op.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppUtils.logInfo("服务id" + this.toString())
        if (intent != null) {
            if ("ACTION_START" == intent.action) {
                pauseRequested = false
                AppUtils.logDebug("下载开启,当前连接状态 = " + fileDownloader.isServiceConnected())
                // The extra must be present, because the log line below dereferences fileInfo with
                // !! before the null-safe run block.
                fileInfo = intent.getSerializableExtra("ywSDKFileInfo") as DownloadFileInfo?
                AppUtils.logDebug("下载开启,当前的文件对象 = " + fileInfo)
                if (TextUtils.isEmpty(savePath)) {
                    val externalFilesDir =
                        SpeechVoice.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    // Falls back to a fixed path under external storage when the app-specific
                    // downloads directory is unavailable or does not exist.
                    savePath = if (externalFilesDir != null && externalFilesDir.exists()) {
                        externalFilesDir.absolutePath
                    } else {
                        Environment.getExternalStorageDirectory().absolutePath + "/Android/data/ywsdk"
                    }
                }

                AppUtils.logDebug("下载开启,当前的文件存储路径 = " + savePath + File.separator + fileInfo!!.name)
                fileInfo?.run {
                    val targetFile = File(savePath, this.name + ".apk")
                    // Rejects names that would resolve outside savePath, such as one containing
                    // ../, because the file is written to savePath plus the name.
                    if (!isInsideFolder(savePath, targetFile)) {
                        AppUtils.logInfo("下载文件名无效: " + this.name)
                        return@run
                    }
                    // There are three cases. A name that is known and not paused is a duplicate
                    // and only shows a toast; a known, paused name resumes without the start toast
                    // and keeps its notification id; an unknown name starts fresh with a toast.
                    if (taskNotificationIds.containsKey(this.name) && !pausedTasks.contains(this.name)) {
                        AppUtils.showToast("应用正在下载...")
                    } else {
                        if (!pausedTasks.contains(this.name)) {
                            AppUtils.showToast("已开始下载")
                        }

                        // A new id is the current time in milliseconds modulo 10000, so 123456789
                        // gives 6789 and ids fall in 0..9999.
                        val notificationId = if (taskNotificationIds[this.name] != null) {
                            taskNotificationIds[this.name]!!
                        } else {
                            (System.currentTimeMillis() - System.currentTimeMillis() / 10000 * 10000).toInt()
                        }
                        taskNotificationIds[this.name] = notificationId
                        taskFileInfos[this.name] = this
                        pausedTasks.remove(this.name)
                        NotificationHelper.showDownloadNotification(
                            applicationContext,
                            notificationId, this.name, this.iconUrl, this.type
                        )
                        // The url is trimmed, the path matches targetFile, and the tag carries the
                        // name so that callbacks can find their map entries. Up to three automatic
                        // retries happen before error is called.
                        val downloadTask = fileDownloader.create(this.url.trim())
                        downloadTask.setPath(savePath + File.separator + this.name + ".apk")
                        downloadTask.setTag(this.name)
                        downloadTask.setAutoRetryTimes(3)
                        downloadTask.setListener(object : FileDownloadListener() {
                                override fun paused(
                                    task: BaseDownloadTask?,
                                    soFar: Int,
                                    total: Int
                                ) {
                                    // Every pause marks the name as resumable. When the status is
                                    // -2 and no user pause is pending, the service sends itself
                                    // ACTION_START with the stored info, which takes the resume
                                    // branch above.
                                    pausedTasks.add((task as BaseDownloadTask).tag.toString())
                                    if (task.status.toInt() == -2 && !pauseRequested) {
                                        val info =
                                            taskFileInfos[task.tag.toString()]
                                        if (info != null) {
                                            val intent =
                                                Intent(this@Speech_MyDownloadService, Speech_MyDownloadService::class.java)
                                            intent.action = "ACTION_START"
                                            intent.putExtra(
                                                "ywSDKFileInfo",
                                                info
                                            )
                                            startService(intent)
                                        }
                                    }
                                }

                                override fun pending(
                                    task: BaseDownloadTask?,
                                    soFar: Int,
                                    total: Int
                                ) {
                                    AppUtils.logDebug("MyDownloadService pending")
                                }

                                override fun connected(
                                    task: BaseDownloadTask?,
                                    etag: String?,
                                    isContinue: Boolean,
                                    soFar: Int,
                                    total: Int
                                ) {
                                    super.connected(task, etag, isContinue, soFar, total)
                                    AppUtils.logDebug("MyDownloadService connected")
                                }

                                override fun progress(
                                    task: BaseDownloadTask?,
                                    soFar: Int,
                                    totalBytes: Int
                                ) {
                                    var total = totalBytes
                                    // A total of -1 is treated as unknown, which makes the
                                    // percentage 0. Otherwise, for example, soFar 512 and total
                                    // 2048 give 25.
                                    if (total == -1) {
                                        fileInfo!!
                                        total = 0
                                    }
                                    val currentProgress = if (total > 0) (soFar.toDouble() / total * 100.0).toInt() else 0
                                    AppUtils.logDebug("MyDownloadService progress = $currentProgress${(task as BaseDownloadTask).tag.toString()}")
                                    if (taskNotificationIds.containsKey(task.tag.toString())) {
                                        NotificationHelper.updateProgress(
                                            currentProgress,
                                            taskNotificationIds[task.tag.toString()], soFar, total
                                        )
                                    }

                                    // Only the first total for each name is stored, so later
                                    // progress callbacks do not overwrite it.
                                    if (!taskTotalSizes.containsKey(task.tag.toString())) {
                                        taskTotalSizes[task.tag.toString()] =
                                            total
                                    }


                                    // Each progress callback posts an upload_progress event
                                    // carrying the percentage and the file name for subscribers.
                                    val bundle = Bundle().apply {
                                        this.putInt("progress", currentProgress)
                                        this.putString("filename", task.tag.toString())
                                    }
                                    val eventBusEntity = Speech_EventBusEntity(
                                        "upload_progress",
                                        bundle
                                    )
                                    org.greenrobot.eventbus.EventBus.getDefault().post(eventBusEntity)
                                }

                                override fun error(
                                    task: BaseDownloadTask?,
                                    e: Throwable?
                                ) {
                                    // Cancels the notification and drops every map entry for the
                                    // name, so a later ACTION_START for it is treated as new.
                                    // e.message is read through !!, so this path expects a
                                    // non-null throwable.
                                    val notificationId = taskNotificationIds[(task as BaseDownloadTask).tag.toString()]
                                    if (notificationId != null) {
                                        val notificationManager =
                                            this@Speech_MyDownloadService.getApplicationContext()
                                                .getSystemService(
                                                    Context.NOTIFICATION_SERVICE
                                                ) as NotificationManager
                                        notificationManager.cancel(notificationId)
                                    }
                                    taskNotificationIds.remove(task.tag.toString())
                                    taskTotalSizes.remove(task.tag.toString())
                                    taskFileInfos.remove(task.tag.toString())
                                    AppUtils.showToast(task.tag.toString() + "下载失败" + e!!.message)
                                    AppUtils.logInfo("MyDownloadService error = " + e.message + "---请确保sdk init方法在Application下初始化")
                                }

                                override fun completed(task: BaseDownloadTask?) {
                                    val filePath = (task as BaseDownloadTask).tag.toString()
                                    AppUtils.logDebug("MyDownloadService completed = $filePath")
                                    var total = 0
                                    // A missing total leaves 0, and the final notification then
                                    // shows 100 percent with zero byte counts.
                                    if (taskTotalSizes.containsKey(filePath)) {
                                        try {
                                            total = taskTotalSizes[filePath]!!
                                        } catch (e: Exception) {
                                            AppUtils.logInfo("获取到的总大小为空" + e.message)
                                        }
                                    }

                                    if (taskNotificationIds.containsKey(filePath)) NotificationHelper.updateProgress(
                                        100,
                                        taskNotificationIds[filePath], total, total
                                    )

                                    // Removing the entries here lets the same name be downloaded
                                    // again later.
                                    taskNotificationIds.remove(filePath)
                                    taskTotalSizes.remove(filePath)
                                    taskFileInfos.remove(filePath)

                                    val application = SpeechVoice.application
                                    DownloadHelper.onDownloadCompleted(
                                        application,
                                        filePath,
                                        this@run.type
                                    )

                                    //EventBus接受下载进度信息进行及时更新
                                    val bundle = Bundle().apply {
                                        this.putInt("progress", 100)
                                        this.putString("filename", task.tag.toString())
                                    }
                                    val eventBusEntity = Speech_EventBusEntity(
                                        "download_finish",
                                        bundle
                                    )
                                    // The download_finish event carries progress 100 and the name,
                                    // so subscribers can tell which file finished.
                                    org.greenrobot.eventbus.EventBus.getDefault().post(eventBusEntity)
                                }

                                override fun warn(task: BaseDownloadTask?) {
                                    AppUtils.logDebug("MyDownloadService warn")
                                }
                            })
                        downloadTask.start()
                    }
                }
            }
            if ("ACTION_PAUSE" == intent.action) {
                // The flag is set before pausing, so the paused callbacks this triggers do not
                // restart their tasks.
                pauseRequested = true
                fileDownloader.pauseAll()
            }
        }
        return Service.START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Canonical paths resolve .. and symlinks. Appending the separator keeps a sibling such as
     * /x/dl2/a.apk from matching folder /x/dl, and any IOException during resolution counts as
     * outside.
     */
    private fun isInsideFolder(folder: String, file: File): Boolean {
        return try {
            val base = File(folder).canonicalPath + File.separator
            file.canonicalPath.startsWith(base)
        } catch (e: IOException) {
            false
        }
    }

}
