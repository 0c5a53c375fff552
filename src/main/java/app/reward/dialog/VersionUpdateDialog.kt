/*
 * Shows an update prompt whose content comes from VersionUpdateViewModel, and drives an APK
 * download and install. initView registers observers, then requests the data. A tap on the
 * progress bar either starts a download or installs a finished file. Download status events from
 * the LiveEventBus channel update the bar and the isDownloading and isDownloadComplete flags,
 * which decide what the next tap does. When status 3 arrives, the file named after app_name under
 * the stored downloadPath goes to the system installer.
 */
package app.reward.dialog

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import app.account.bind.VersionUpdateViewModel
import app.base.BannerDialogFragment
import app.download.DownloadStatusBean
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.qq.e.R as SdkR
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.VersionUpdateResponseBean
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.deleteTargetApkFile
import com.xz.fksj.utils.startVersionUpdateEvent
import com.xz.fksj.widget.CustomTextProgressBar
import java.io.File

class VersionUpdateDialogFragment : BannerDialogFragment() {
    /**
     * 升级网址
     */
    private var apkUrl = ""

    private val viewModel: VersionUpdateViewModel by viewModels()

    private val progressLiveData by lazy { UnPeekLiveData<Int>() }

    private val completeLiveData by lazy { UnPeekLiveData<Boolean>() }

    /**
     * 是否正在下载
     */
    private var isDownloading = false

    /**
     * 是否下载完毕
     */
    private var isDownloadComplete = false

    override fun getContentView(): Int = R.layout.dialog_version_update

    override fun initView() {
        cantCloseDialog()
        observeData()
        requireView().findViewById<TextView>(R.id.dialog_version_update_content_tv).movementMethod =
            ScrollingMovementMethod.getInstance()
        // The response reaches bindVersionInfo through the VersionUpdateData observer; until then
        // apkUrl stays empty and progress bar taps only show a toast.
        viewModel.requestVersionUpdateData()
    }

    /**
     * 绑定数据观察
     */
    private fun observeData() {
        viewModel.VersionUpdateData.observe(this) {
            bindVersionInfo(it)
        }

        LiveEventBus.get(
            "downloadVersionUpdateApk",
            DownloadStatusBean::class.java
        ).observe(this@VersionUpdateDialogFragment) {
            onDownloadProgress(it)
        }
    }

    /**
     * 绑定版本更新信息内容
     */
    private fun bindVersionInfo(bean: VersionUpdateResponseBean) {
        apkUrl = bean.apkUrl
        requireView().findViewById<TextView>(R.id.dialog_title_tv).text = bean.title
        requireView().findViewById<TextView>(R.id.dialog_version_tv).text = bean.latestVersion
        requireView().findViewById<CustomTextProgressBar>(R.id.dialog_version_update_progress_bar)
            .setText(bean.btn)
        requireView().findViewById<TextView>(R.id.dialog_version_update_content_tv).text = bean.desc
        // An isCanClose of 1 shows the close icon; any other value hides it with GONE.
        requireView().findViewById<View>(R.id.dialog_close_iv).visibleOrGone(bean.isCanClose == 1)
    }

    /**
     * APK下载回调
     */
    private fun onDownloadProgress(downloadStatus: DownloadStatusBean) {
        // Only statuses 1 and 3 touch the progress bar; 2 and 4 just clear isDownloading so a
        // later tap can start a new download, and other values are ignored. The view?. safe calls
        // skip the UI update when the fragment has no view.
        when (downloadStatus.status) {
            // 下载中，刷新进度
            1 -> {
                isDownloading = true
                isDownloadComplete = false
                view?.findViewById<CustomTextProgressBar>(R.id.dialog_version_update_progress_bar)
                    ?.setProgress(downloadStatus.progress)
                view?.findViewById<CustomTextProgressBar>(R.id.dialog_version_update_progress_bar)
                    ?.text = "${downloadStatus.progress}%"
            }
            2 -> {
                isDownloading = false
            }
            // 下载完成
            3 -> {
                isDownloading = false
                // With this set, later progress bar taps install the existing file again instead
                // of downloading it again.
                isDownloadComplete = true
                view?.findViewById<CustomTextProgressBar>(R.id.dialog_version_update_progress_bar)
                    ?.setProgress(100)
                view?.findViewById<CustomTextProgressBar>(R.id.dialog_version_update_progress_bar)
                    ?.text = "开始安装"
                //下载完成后自动安装
                installApk()
            }
            4 -> {
                isDownloading = false
            }
        }
    }

    /**
     * apk安装
     */
    private fun installApk() {
        // The path is the stored downloadPath with the app_name string and .apk appended directly,
        // so downloadPath must end with a separator; /x/dl/ with app name A gives /x/dl/A.apk.
        // startDownload uses the same app_name for deleting and downloading.
        val targetApkFile =
            File(SpUtils.getString("downloadPath") + requireContext().getString(SdkR.string.app_name) + ".apk")
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_VIEW
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            val uri =
                FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().packageName + ".fileprovider",
                    targetApkFile
                )
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(
                Uri.fromFile(targetApkFile),
                "application/vnd.android.package-archive"
            )
        }
        startActivity(intent)
    }

    override fun initListener() {
        val progressBar = requireView().findViewById<View>(R.id.dialog_version_update_progress_bar)
        progressBar.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // This is the same 800 ms per-view throttle the close icon uses.
            if (currentTimeMillis - progressBar.getLastClickTime() > 800L || progressBar is Checkable) {
                progressBar.setLastClickTime(currentTimeMillis)
                if (apkUrl != "") {
                    // While a download is running neither branch matches, so taps are ignored
                    // until status 2, 3 or 4 clears isDownloading.
                    when {
                        isDownloadComplete -> {
                            //已经下载完成就直接安装
                            installApk()
                        }
                        !isDownloading -> {
                            startDownload(apkUrl)
                        }
                    }
                } else ToastUtils.showShort("数据加载中，请稍等...")
            }
        }
        val closeIv = requireView().findViewById<View>(R.id.dialog_close_iv)
        closeIv.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - closeIv.getLastClickTime() > 800L || closeIv is Checkable) {
                closeIv.setLastClickTime(currentTimeMillis)
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * 开始下载
     */
    private fun startDownload(url: String) {
        // Setting the flag here, before any status event arrives, keeps a second tap from starting
        // another download. deleteTargetApkFile gets the same app_name that names the file
        // installApk opens.
        isDownloading = true
        deleteTargetApkFile(requireContext().getString(SdkR.string.app_name))
        startVersionUpdateEvent(
            requireContext(),
            url,
            requireContext().getString(SdkR.string.app_name),
            130000
        )
    }
}
