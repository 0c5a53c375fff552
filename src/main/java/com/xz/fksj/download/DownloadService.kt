/*
 * Runs app file downloads as an Android started service that is driven by Intent actions.
 * onStartCommand makes sure a download folder is stored in preferences. It then creates a
 * FileDownloader task whose path is that folder plus the file name plus ".apk", and attaches one
 * of two listener classes. The listeners turn library callbacks into DownloadStatusBean events on
 * LiveEventBus, keyed either by the caller's source string or by "downloadVersionUpdateApk". On a
 * library error, a listener falls back to a Retrofit download whose callback passes the body
 * stream to saveFile, which writes it on a background thread and posts the same completion or
 * failure events.
 */
package com.xz.fksj.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import app.download.DownloadFileHelper
import app.download.DownloadStatusBean
import app.download.ProgressListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.qq.e.R
import com.xz.fksj.utils.MyLogger
import com.xz.fksj.utils.SpUtils
import com.blankj.utilcode.util.LogUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.concurrent.thread
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DownloadService : Service() {

    /**
     * Shared FileDownloader instance; every action in onStartCommand and the unbind in onDestroy
     * go through it.
     */
    private val mFileDownloader: FileDownloader = FileDownloader.getImpl()

    override fun onBind(intent: Intent): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
        startForegroundWithChannel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the connection to FileDownloader's own download service; the log line records
        // whether it still reports being connected afterwards.
        mFileDownloader.unBindService()
        MyLogger.d("mFileDownloader service  >> ${mFileDownloader.isServiceConnected()}")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as delivered when the system restarts a sticky service, does nothing
        // except return START_STICKY.
        if (intent != null) {
            startForegroundWithChannel()
            // On first use, the app-specific external Downloads directory is stored with a
            // trailing separator, so later code can build paths by plain concatenation such as
            // folder + title + ".apk". If getExternalFilesDir returns null, nothing is stored.
            if ("" == SpUtils.getString("downloadPath", "")) {
                val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                externalFilesDir?.let { SpUtils.putBaseType("downloadPath", it.absolutePath + File.separator) }
            }

            // Any action other than the three named ones pauses every running task, the same as
            // actionPause.
            when (intent.action) {

                "actionStart" -> {
                    val downloadUrl = intent.getStringExtra("downloadUrl")?.trim()
                    val title = intent.getStringExtra("fileName")
                    // fileSize defaults to 1 and is used only as the progress divisor when the
                    // server reports no total.
                    val fileSize = intent.getIntExtra("fileSize", 1)
                    val source = intent.getStringExtra("downloadSource") ?: ""
                    // A title that would resolve outside the download folder, for instance one
                    // containing "../", ends the action without starting a task.
                    if (!isInDownloadFolder(SpUtils.getString("downloadPath"), "$title.apk")) {
                        return START_STICKY
                    }
                    val task = mFileDownloader.create(downloadUrl)
                    task.setPath(SpUtils.getString("downloadPath") + title + ".apk")
                    // Asks the library for up to 100 progress callbacks over the download,
                    // matching whole-percent steps.
                    task.setCallbackProgressTimes(100)
                    task.setListener(StartDownloadListener(fileSize, source, downloadUrl, this@DownloadService, title))
                    task.start()
                    return START_STICKY
                }
                "actionPause" -> {
                    startForegroundWithChannel()
                    mFileDownloader.pauseAll()
                    return START_STICKY
                }
                "actionUpdate" -> {
                    // Same flow as actionStart, but no source extra is read, and every event goes
                    // to the fixed "downloadVersionUpdateApk" key.
                    val downloadUrl = intent.getStringExtra("downloadUrl")?.trim()
                    val title = intent.getStringExtra("fileName")
                    val fileSize = intent.getIntExtra("fileSize", 1)
                    if (!isInDownloadFolder(SpUtils.getString("downloadPath"), "$title.apk")) {
                        return START_STICKY
                    }
                    val task = mFileDownloader.create(downloadUrl)
                    task.setPath(SpUtils.getString("downloadPath") + title + ".apk")
                    task.setCallbackProgressTimes(100)
                    task.setListener(UpdateDownloadListener(fileSize, downloadUrl, this@DownloadService, title))
                    task.start()
                    return START_STICKY
                }
                else -> mFileDownloader.pauseAll()
            }
        }
        return START_STICKY
    }

    /**
     * Maps FileDownloader callbacks to events on the source key: progress posts code 1, completion
     * posts code 3 with 100, and pause posts code 4. pending and warn post nothing.
     */
    private class StartDownloadListener(
        private val fileSize: Int,
        private val source: String,
        private val url: String?,
        private val service: DownloadService,
        private val fileName: String?
    ) : FileDownloadListener() {
        override fun completed(task: BaseDownloadTask) {
            LiveEventBus.get<DownloadStatusBean>(source).post(DownloadStatusBean(3, 100))
            LogUtils.d("download completed ")
        }

        /**
         * On a library error, the same URL is fetched again through DownloadFileHelper's API.
         * Progress is forwarded through ProgressEventPoster and the response goes to
         * RetryDownloadCallback. The URL is asserted non-null here.
         */
        override fun error(task: BaseDownloadTask, e: Throwable?) {
            // Retry the download through the HTTP API
            DownloadFileHelper.Companion().getInstance().createDownloadApi(ProgressEventPoster(source))
                .downloadFile(url!!).enqueue(RetryDownloadCallback(source, service, fileName))
            MyLogger.d("download error  >> ${e?.message}")
            LogUtils.d("download error >> ${e?.message}")
        }

        override fun paused(task: BaseDownloadTask, soFar: Int, total: Int) {
            LiveEventBus.get<DownloadStatusBean>(source).post(DownloadStatusBean(4))
            MyLogger.d("download paused ")
            LogUtils.d("download paused ")
        }

        override fun progress(task: BaseDownloadTask, soFar: Int, total: Int) {
            // When the total is unknown (-1), the intent's fileSize is the divisor. Example: soFar
            // 512 with total 1024 gives 50; soFar 300 with total -1 and fileSize 1 gives 30000,
            // which the cap below reduces to 99.
            val value = (soFar.toFloat() / (if (total == -1) fileSize else total) * 100).toInt()
            // Progress is held at 99, so a value of 100 only ever arrives with the completion
            // event (code 3).
            LiveEventBus.get<DownloadStatusBean>(source).post(DownloadStatusBean(1, if (value > 99) 99 else value))
            LogUtils.d("download progress >> $value")
        }

        override fun pending(task: BaseDownloadTask, soFar: Int, total: Int) {
        }

        override fun warn(task: BaseDownloadTask) {
        }
    }

    /**
     * Forwards progress from the HTTP retry to the same source key as code 1, without the 99 cap
     * the listener applies.
     */
    private class ProgressEventPoster(private val source: String) : ProgressListener {
        override fun onProgress(progress: Int) {
            LiveEventBus.get<DownloadStatusBean>(source).post(DownloadStatusBean(1, progress))
        }
    }

    /**
     * A network failure posts code 2 with the throwable's text. A non-successful response or a
     * missing body posts code 2 with "HTTP" and the status code. Otherwise the body stream is
     * handed to saveFile.
     */
    private class RetryDownloadCallback(
        private val source: String,
        private val service: DownloadService,
        private val fileName: String?
    ) : Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            LiveEventBus.get<DownloadStatusBean>(source).post(DownloadStatusBean(2, 100, t.toString()))
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            val stream = response.body()?.byteStream()
            if (!response.isSuccessful || stream == null) {
                LiveEventBus.get<DownloadStatusBean>(source).post(DownloadStatusBean(2, 100, "HTTP ${response.code()}"))
                return
            }
            val downloadPath = SpUtils.getString("downloadPath")
            // isVersionUpdate keeps its default of false, so saveFile reports completion or
            // failure on this source key.
            service.saveFile(stream, downloadPath, fileName!!, source = source)
        }
    }

    /**
     * Mirrors StartDownloadListener, but every event goes to "downloadVersionUpdateApk", and its
     * error path logs nothing before retrying.
     */
    private class UpdateDownloadListener(
        private val fileSize: Int,
        private val url: String?,
        private val service: DownloadService,
        private val fileName: String?
    ) : FileDownloadListener() {
        override fun completed(task: BaseDownloadTask) {
            LiveEventBus.get<DownloadStatusBean>("downloadVersionUpdateApk").post(DownloadStatusBean(3, 100))
            LogUtils.d("download completed ")
        }

        override fun error(task: BaseDownloadTask, e: Throwable?) {
            // Retry the download through the HTTP API
            DownloadFileHelper.Companion().getInstance().createDownloadApi(UpdateProgressPoster())
                .downloadFile(url!!).enqueue(UpdateRetryCallback(service, fileName))
        }

        override fun paused(task: BaseDownloadTask, soFar: Int, total: Int) {
            LiveEventBus.get<DownloadStatusBean>("downloadVersionUpdateApk").post(DownloadStatusBean(4))
            MyLogger.d("download paused ")
            LogUtils.d("download paused ")
        }

        override fun progress(task: BaseDownloadTask, soFar: Int, total: Int) {
            // Same percentage rule as StartDownloadListener: fileSize is the divisor when the
            // total is -1, and the result is capped at 99 until completion.
            val value = (soFar.toFloat() / (if (total == -1) fileSize else total) * 100).toInt()
            LiveEventBus.get<DownloadStatusBean>("downloadVersionUpdateApk")
                .post(DownloadStatusBean(1, if (value > 99) 99 else value))
            LogUtils.d("download progress >> $value")
        }

        override fun pending(task: BaseDownloadTask, soFar: Int, total: Int) {
        }

        override fun warn(task: BaseDownloadTask) {
        }
    }

    /**
     * Progress forwarder for the update retry, posting code 1 on the update key.
     */
    private class UpdateProgressPoster : ProgressListener {
        override fun onProgress(progress: Int) {
            LiveEventBus.get<DownloadStatusBean>("downloadVersionUpdateApk").post(DownloadStatusBean(1, progress))
        }
    }

    /**
     * Same handling as RetryDownloadCallback, except saveFile is called with isVersionUpdate true,
     * so completion and errors go to the update key.
     */
    private class UpdateRetryCallback(
        private val service: DownloadService,
        private val fileName: String?
    ) : Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            LiveEventBus.get<DownloadStatusBean>("downloadVersionUpdateApk")
                .post(DownloadStatusBean(2, 100, t.toString()))
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            val stream = response.body()?.byteStream()
            if (!response.isSuccessful || stream == null) {
                LiveEventBus.get<DownloadStatusBean>("downloadVersionUpdateApk").post(DownloadStatusBean(2, 100, "HTTP ${response.code()}"))
                return
            }
            val downloadPath = SpUtils.getString("downloadPath")
            service.saveFile(stream, downloadPath, fileName!!, true)
        }
    }

    /**
     * On Android O and later, a high-importance channel named after the app is created, and the
     * service is promoted to foreground with notification id 1. Foreground state and that
     * notification are removed 600 ms later. On older versions nothing happens. It is called from
     * onCreate, from every non-null onStartCommand, and again for actionPause.
     */
    private fun startForegroundWithChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val NOTIFICATION_CHANNEL_ID = "fksj_001"
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
            startForeground(
                1,
                Notification.Builder(applicationContext, NOTIFICATION_CHANNEL_ID).build()
            )
            // The no-argument Handler uses the calling thread's looper, which for service
            // lifecycle callbacks is the main thread.
            Handler().postDelayed({ stopForeground(true) }, 600)
        }
    }

    /**
     * Resolves both the folder and the folder-plus-name to canonical paths, and accepts the file
     * only when its path starts with the folder followed by a separator. Example: folder
     * "/sdcard/Download/" with name "a.apk" passes, while "../a.apk" resolves to "/sdcard/a.apk"
     * and fails. Any exception thrown during resolution yields false.
     */
    private fun isInDownloadFolder(downloadPath: String?, name: String): Boolean {
        return runCatching {
            val base = File(downloadPath.orEmpty()).canonicalFile.path
            // Appending the separator stops a sibling such as "/sdcard/Download2/x" from matching
            // the folder "/sdcard/Download".
            val prefix = if (base.endsWith(File.separator)) base else base + File.separator
            File("$downloadPath$name").canonicalFile.path.startsWith(prefix)
        }.getOrDefault(false)
    }

    // Writes the stream to a .temp file, then renames it to .apk
    fun saveFile(stream: InputStream?, downloadPath: String?, fileName: String, isVersionUpdate: Boolean = false, source: String = "") {

        // The copy runs on a new thread, so the Retrofit callback returns at once; results arrive
        // only as LiveEventBus events.
        thread {
            try {
                // Both the temporary name and the final name are checked against the folder before
                // anything is written. A failed check returns without posting any event.
                if (!isInDownloadFolder(downloadPath, "$fileName.temp") ||
                    !isInDownloadFolder(downloadPath, "$fileName.apk")
                ) {
                    return@thread
                }
                val tempFileName = "$fileName.temp"
                val tempFile = File("$downloadPath$tempFileName")
                if (tempFile.exists()) {
                    tempFile.delete()
                } else {
                    tempFile.createNewFile()
                }
                stream?.use { input ->
                    FileOutputStream(tempFile).use { fileOS ->
                        val buffer = ByteArray(1024)
                        var read: Int
                        // Copies in 1 KB chunks until read returns -1; use closes both streams
                        // even if a read or write throws.
                        while (input.read(buffer).also { read = it } != -1) {
                            fileOS.write(buffer, 0, read)
                        }
                    }
                }
                // The file gets its .apk name only after the copy has finished, so a partly
                // written file never appears under the final name.
                tempFile.renameTo(File("$downloadPath$fileName.apk"))
                if (isVersionUpdate) {
                    LiveEventBus.get<DownloadStatusBean>("downloadVersionUpdateApk")
                        .post(DownloadStatusBean(3, 100))
                } else {
                    LiveEventBus.get<DownloadStatusBean>(source).post(DownloadStatusBean(3, 100))
                }
            } catch (e: Exception) {
                // Errors are reported as a failure status on the same key as completion
                val key = if (isVersionUpdate) "downloadVersionUpdateApk" else source
                LiveEventBus.get<DownloadStatusBean>(key).post(DownloadStatusBean(2, 100, e.toString()))
            }

        }
    }
}
