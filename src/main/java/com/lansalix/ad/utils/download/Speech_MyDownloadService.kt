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
import e.m.a.a
import e.m.a.c
import e.m.a.h
import e.m.a.i
import e.m.a.l
import e.m.a.p
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.LinkedList

class Speech_MyDownloadService : Service() {
    var fileDownloader: p
    var taskNotificationIds = HashMap<String, Int>()
    var taskFileInfos = HashMap<String, DownloadFileInfo>()
    var taskTotalSizes = HashMap<String, Int>()
    var pausedTasks = LinkedList<String>()
    var savePath = ""
    var fileInfo: DownloadFileInfo? = null
    init {
        fileDownloader = p.b()
        if (!h.b.a.a.isEmpty()) {
            e.m.a.l0.h.e(
                fileDownloader,
                "Can't change the max network thread count, because there are actively executing tasks in FileDownloader, please try again after all actively executing tasks are completed or invoking FileDownloader#pauseAll directly."
            )
        } else {
            l.b.a.a.w(5)
        }
        fileDownloader.bindService()
    }

    override fun onBind(intent: Intent?): IBinder? {

        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppUtils.logInfo("服务id" + this.toString())
        if (intent != null) {
            if ("ACTION_START" == intent.action) {
                AppUtils.logDebug("下载开启,当前连接状态 = " + fileDownloader.e())
                fileInfo = intent.getSerializableExtra("ywSDKFileInfo") as DownloadFileInfo?
                AppUtils.logDebug("下载开启,当前的文件对象 = " + fileInfo)
                if (TextUtils.isEmpty(savePath)) {
                    val externalFilesDir =
                        SpeechVoice.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    savePath = if (externalFilesDir != null && externalFilesDir.exists()) {
                        externalFilesDir.absolutePath
                    } else {
                        Environment.getExternalStorageDirectory().absolutePath + "/Android/data/ywsdk"
                    }
                }

                AppUtils.logDebug("下载开启,当前的文件存储路径 = " + savePath + File.separator + fileInfo!!.name)
                fileInfo?.run {
                    val targetFile = File(savePath, this.name + ".apk")
                    if (!isInsideFolder(savePath, targetFile)) {
                        AppUtils.logInfo("下载文件名无效: " + this.name)
                        return@run
                    }
                    if (taskNotificationIds.containsKey(this.name) && !pausedTasks.contains(this.name)) {
                        AppUtils.showToast("应用正在下载...")
                    } else {
                        if (!pausedTasks.contains(this.name)) {
                            AppUtils.showToast("已开始下载")
                        }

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
                        val downloadTask = c(this.url.trim())
                        downloadTask.s(savePath + File.separator + this.name + ".apk")
                        downloadTask.i = this.name
                        downloadTask.j_2 = 3
                        downloadTask.h_2 = object : i() {
                                override fun paused(
                                    task: a?,
                                    soFar: Int,
                                    total: Int
                                ) {
                                    pausedTasks.add((task as c).i.toString())
                                    if (task.r() == -2) {
                                        val info =
                                            taskFileInfos[task.i.toString()]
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
                                    task: a?,
                                    soFar: Int,
                                    total: Int
                                ) {
                                    AppUtils.logDebug("MyDownloadService pending")
                                }

                                override fun connected(
                                    task: a?,
                                    etag: String?,
                                    isContinue: Boolean,
                                    soFar: Int,
                                    total: Int
                                ) {
                                    super.connected(task, etag, isContinue, soFar, total)
                                    AppUtils.logDebug("MyDownloadService connected")
                                }

                                override fun progress(
                                    task: a?,
                                    soFar: Int,
                                    totalBytes: Int
                                ) {
                                    var total = totalBytes
                                    if (total == -1) {
                                        fileInfo!!
                                        total = 0
                                    }
                                    val currentProgress = (soFar.toDouble() / total * 100.0).toInt()
                                    AppUtils.logDebug("MyDownloadService progress = $currentProgress${(task as c).i.toString()}")
                                    if (taskNotificationIds.containsKey(task.i.toString())) {
                                        NotificationHelper.updateProgress(
                                            currentProgress,
                                            taskNotificationIds[task.i.toString()], soFar, total
                                        )
                                    }

                                    if (!taskTotalSizes.containsKey(task.i.toString())) {
                                        taskTotalSizes[task.i.toString()] =
                                            total
                                    }


                                    val bundle = Bundle().apply {
                                        this.putInt("progress", currentProgress)
                                        this.putString("filename", task.i.toString())
                                    }
                                    val eventBusEntity = Speech_EventBusEntity(
                                        "upload_progress",
                                        bundle
                                    )
                                    i0.a.a.c.b().f(eventBusEntity)
                                }

                                override fun error(
                                    task: a?,
                                    e: Throwable?
                                ) {
                                    val notificationId = taskNotificationIds[(task as c).i.toString()]
                                    if (notificationId != null) {
                                        val notificationManager =
                                            this@Speech_MyDownloadService.getApplicationContext()
                                                .getSystemService(
                                                    Context.NOTIFICATION_SERVICE
                                                ) as NotificationManager
                                        notificationManager.cancel(notificationId)
                                    }
                                    taskNotificationIds.remove(task.i.toString())
                                    taskTotalSizes.remove(task.i.toString())
                                    taskFileInfos.remove(task.i.toString())
                                    AppUtils.showToast(task.i.toString() + "下载失败" + e!!.message)
                                    AppUtils.logInfo("MyDownloadService error = " + e.message + "---请确保sdk init方法在Application下初始化")
                                }

                                override fun completed(task: a?) {
                                    val filePath = (task as c).i.toString()
                                    AppUtils.logDebug("MyDownloadService completed = $filePath")
                                    var total = 0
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

                                    taskNotificationIds.remove(filePath)
                                    taskTotalSizes.remove(filePath)
                                    taskFileInfos.remove(filePath)

                                    val application = SpeechVoice.application
                                    DownloadHelper.onDownloadCompleted(
                                        application,
                                        filePath,
                                        fileInfo!!.type
                                    )

                                    //EventBus接受下载进度信息进行及时更新
                                    val bundle = Bundle().apply {
                                        this.putInt("progress", 100)
                                        this.putString("filename", task.i.toString())
                                    }
                                    val eventBusEntity = Speech_EventBusEntity(
                                        "download_finish",
                                        bundle
                                    )
                                    i0.a.a.c.b().f(eventBusEntity)
                                }

                                override fun warn(task: a?) {
                                    AppUtils.logDebug("MyDownloadService warn")
                                }
                            }
                        downloadTask.t()
                    }
                }
            }
            if ("ACTION_PAUSE" == intent.action) {
                fileDownloader.f()
            }
        }
        return Service.START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun isInsideFolder(folder: String, file: File): Boolean {
        return try {
            val base = File(folder).canonicalPath + File.separator
            file.canonicalPath.startsWith(base)
        } catch (e: IOException) {
            false
        }
    }

}
