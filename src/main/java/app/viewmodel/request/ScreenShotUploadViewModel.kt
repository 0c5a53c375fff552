/*
 * Uploads a task screenshot to Qiniu storage, then registers the stored file's key and hash with
 * the backend. uploadImageToQiniu saves the task id, file and index in fields and runs
 * uploadToQiniu through request. If no token is cached, loadUploadToken fetches one, and its
 * observer, bound to the fragment, caches the token and retries the saved upload. Qiniu's
 * completion handler passes the parsed reply to handleUploadResponse, which either refetches the
 * token or sends the key and hash to uploadCpaScreenshot, whose result reaches
 * uploadResultLiveData.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.TaskViewModel
import app.cpa.detail.CpaTaskDetailFragment
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.fksj.bean.request.RequestUploadFileToServicesBean
import com.xz.fksj.bean.response.CpaUploadImageToServiceResultBean
import com.xz.fksj.bean.response.QiniuFileUploadResponse
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.request
import java.io.File
import java.net.URI

class ScreenShotUploadViewModel : TaskViewModel() {
    /**
     * Assigned only in loadUploadToken, yet uploadToQiniu and handleUploadResponse read it, so
     * loadUploadToken must run before an upload can find the cached token blank.
     */
    lateinit var mFragment: CpaTaskDetailFragment

    private val qiniuResultLiveData by lazy {
        MutableLiveData<String>()
    }

    private val serviceResultLiveData by lazy {
        MutableLiveData<CpaUploadImageToServiceResultBean>()
    }

    /**
     * Observers get the backend's registration result here; the Qiniu stage only reports failures
     * through mBaseErrorLiveData.
     */
    val uploadResultLiveData: MutableLiveData<CpaUploadImageToServiceResultBean>
        get() = serviceResultLiveData

    private val tokenLiveData by lazy {
        MutableLiveData<String>()
    }

    fun loadUploadToken(fragment: CpaTaskDetailFragment) {
        this.mFragment = fragment
        // Registering the observer once keeps repeated token loads from stacking observers, each
        // of which would retry the same upload.
        if (!tokenLiveData.hasObservers()) {
            tokenLiveData.observe(mFragment, {
                SpUtils.putBaseType("qiniu_token", it)
                // Resume the pending upload once a fresh token is available
                if (it.isNotBlank()) {
                    uploadFile?.let { file ->
                        uploadImageToQiniu(taskId, file, imageIndex)
                    }
                }
            })
        }
        request({
            ApiHolder.getApi().getQiniuUploadToken()
        }, tokenLiveData)
    }

    /**
     * These fields hold the pending upload so the token observer can repeat it and
     * handleUploadResponse can send the task id and index to the backend.
     */
    private var uploadFile: File? = null
    private var imageIndex = 0
    private var taskId = 0

    private fun uploadToQiniu(uploadFile: File?): BaseResponse {
        var uploadToken = SpUtils.getString("qiniu_token")
        if (uploadToken.isBlank()) {
            loadUploadToken(mFragment)
            // The token observer retries the upload once a token arrives
            return BaseResponse(200, "", "")
        }
        val config = Configuration.Builder()
        // With the property unset, null != "http" is true, so HTTPS is used; only an explicit
        // "http" scheme turns it off.
        config.useHttps(System.getProperty("fksj.api.baseUrl")?.let { URI(it).scheme } != "http")
        // The upload goes to the API's -Dfksj.api.baseUrl server when set (the backend stand-in).
        System.getProperty("fksj.api.baseUrl")?.let { config.zone(FixedZone(arrayOf(URI(it).authority))) }
        val uploadManager = UploadManager(config.build())
        // The key is the current millis followed by the file name, e.g. 123 and shot.png give
        // "123shot.png"; a null file gives "123null".
        val key = "${System.currentTimeMillis()}${uploadFile?.name}"
        uploadManager.put(uploadFile, key, uploadToken, { key, info, response ->
            try {
                val responseBody = GsonUtils.gson.fromJson(
                    response.toString(),
                    QiniuFileUploadResponse::class.java
                )
                // The status passed here comes from the parsed response body, not from the upload
                // info.
                handleUploadResponse(
                    responseBody,
                    GsonUtils.gson.fromJson(
                        response.toString(),
                        QiniuFileUploadResponse::class.java
                    ).status
                )
            } catch (e: Exception) {
                // A failed upload (e.g. the network failing) has no response: reported as an error,
                // which also frees the screen for another upload.
                mBaseErrorLiveData.postValue(ErrorDataBean(-1, "截图上传失败，请重新上传"))
            }
        }, null)
        // The actual result is delivered through the completion handler above
        return BaseResponse(200, "", "")
    }

    fun uploadImageToQiniu(
        taskId: Int,
        uploadFile: File,
        imageIndex: Int
    ) {
        this.taskId = taskId
        this.imageIndex = imageIndex
        this.uploadFile = uploadFile
        request({
            uploadToQiniu(uploadFile)
        }, qiniuResultLiveData)
    }

    private fun handleUploadResponse(
        response: QiniuFileUploadResponse,
        status: Int
    ) {
        // && binds tighter than ||, so a 401 status alone triggers a token refresh; the new
        // token's observer then retries the saved upload.
        if (response.error.isNotBlank() && response.error.contains("token expired") || status == 401) {
            loadUploadToken(mFragment)
        } else if (response.hash.isNotBlank()) {
            request({
                ApiHolder.getApi().uploadCpaScreenshot(
                    RequestUploadFileToServicesBean(
                        taskId,
                        response.key,
                        imageIndex,
                        response.hash
                    )
                )
            }, serviceResultLiveData)
        }
    }
}
