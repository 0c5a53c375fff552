/*
 * Uploads a task screenshot to Qiniu storage and then registers the stored file with the app's
 * backend. uploadImageToQiniu records the task, shot and file, then uploads with the token cached
 * under "qiniu_token". When that token is blank, or Qiniu reports it expired, getUploadToken
 * fetches a new one, and the tokenLiveData observer stores it and retries the pending file.
 * Qiniu's completion callback feeds onQiniuUploadResult, which passes the parsed response to
 * uploadImageToService; a successful backend reply is published through serviceResultLiveData.
 * getUploadToken must set mFragment before any path that refetches the token.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.TaskViewModel
import app.cpa.detail.CpaDetailFragment
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.RequestUploadFileToServicesBean
import com.xz.fksj.bean.response.CpaUploadImageToServiceResultBean
import com.xz.fksj.bean.response.QiniuFileUploadResponse
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import java.net.URI

class ScreenShotTaskViewModel :  TaskViewModel() {
    /**
     * Lifecycle owner for the token observer, assigned only in getUploadToken; reading it before
     * that throws because it is lateinit.
     */
    private lateinit var mFragment:CpaDetailFragment
    private val uploadUrlLiveData : MutableLiveData<String> by lazy { MutableLiveData() }
    private val uploadResultLiveData : MutableLiveData<CpaUploadImageToServiceResultBean> by lazy { MutableLiveData() }
    val serviceResultLiveData : MutableLiveData<CpaUploadImageToServiceResultBean> get()= uploadResultLiveData
    val tokenLiveData : MutableLiveData<String> by lazy { MutableLiveData() }
    /**
     * These three values come from the latest uploadImageToQiniu call, so a retry after a new
     * token and the backend request reuse them.
     */
    private var taskId=0
    private var shotId=0
    private var pendingFile: File? = null
    /**
     * Both branches return a placeholder success; the real outcome arrives later through the Qiniu
     * callback, or, with a blank token, through the token fetch that re-enters uploadImageToQiniu.
     */
    private fun uploadFileToQiniu(file: File?): BaseResponse {
        val token = SpUtils.getString("qiniu_token")
        if (token.isBlank()) {
            getUploadToken(mFragment)
            return BaseResponse(200, "", "")
        }
        val config = Configuration.Builder().apply { useHttps(System.getProperty("fksj.api.baseUrl")?.let { URI(it).scheme } != "http") }
        // A run or test points the upload at another server (the backend stand-in) with the API's
        // -Dfksj.api.baseUrl=...; without it Qiniu's own zone lookup stays in force.
        System.getProperty("fksj.api.baseUrl")?.let { config.zone(FixedZone(arrayOf(URI(it).authority))) }
        val uploadManager = UploadManager(config.build())
        // The object key is the current milliseconds followed by the file name, e.g. 1700000000000
        // and "shot.png" give "1700000000000shot.png", so uploads of one file at different moments
        // get different keys.
        uploadManager.put(file,System.currentTimeMillis().toString()+file?.name, token,{key: String, info: ResponseInfo, response: JSONObject? ->
            onQiniuUploadResult(key, info, response)
        } , null)
        return BaseResponse(200, "", "")
    }
    private fun onQiniuUploadResult(
            key: String,
            info: ResponseInfo,
            response: JSONObject?
    ) {
        try {
            val uploadResponse = GsonUtils.getGson().fromJson(response.toString(), QiniuFileUploadResponse::class.java)
            // The parsed status is passed along so uploadImageToService can treat a 401 as an
            // expired token.
            uploadImageToService(uploadResponse, GsonUtils.getGson().fromJson(response.toString(), QiniuFileUploadResponse::class.java).status)
        } catch (e: Exception) {
            // A failed upload (e.g. the network failing) has no response: reported as an error, which
            // also frees the screen for another upload.
            mBaseErrorLiveData.postValue(ErrorDataBean(-1, "截图上传失败，请重新上传"))
        }
    }

    /**
     * The ids and file are stored before launching on the IO dispatcher, so onTokenReceived and
     * uploadImageToService can use them when the upload resumes later.
     */
    fun uploadImageToQiniu(taskId:Int,file: File?,shotId:Int){
        this.taskId=taskId
        this.shotId=shotId
        pendingFile=file
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                uploadFileToQiniu(file)
            }.onSuccess { result ->
                // the payload is encrypted and has to be decrypted before parsing
                runCatching {
                    uploadUrlLiveData.postValue(GsonUtils.getGson().fromJson(decrypt(result.data), String::class.java))
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }
    /**
     * Each call replaces mFragment; the decrypted token string is posted to tokenLiveData, and the
     * observer receives it on the main thread.
     */
    fun getUploadToken(fragment:CpaDetailFragment){
        this.mFragment=fragment
        // The observer is added only while none is registered, so repeated token fetches do not stack
        // callbacks; it follows the fragment's lifecycle.
        if(!tokenLiveData.hasObservers()){
            tokenLiveData.observe(this.mFragment){
                onTokenReceived(it)
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                ApiHolder.getApi().getQiniuUploadToken()
            }.onSuccess { result ->
                runCatching {
                    tokenLiveData.postValue(GsonUtils.getGson().fromJson(decrypt(result.data), String::class.java))
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }
    /**
     * The token is saved even when blank, so the next uploadFileToQiniu sees it blank and fetches
     * again; only a non-blank token retries the pending file with the stored ids.
     */
    private fun onTokenReceived(token: String) {
        SpUtils.putBaseType("qiniu_token",token)
        if (token.isNotBlank()) {
            pendingFile?.let { uploadImageToQiniu(taskId, it,shotId) }
        }
    }
    fun uploadImageToService(response: QiniuFileUploadResponse, status: Int) {
        // This reads as (error non-blank and containing "token expired") or status 401. For
        // example, an empty error with status 401 counts as expired, while the error "bad request"
        // with status 400 does not.
        val isExpired = !response.error.isBlank() && (response.error.contains("token expired") ) || status==401
        if (isExpired) {
            // Refetching leads through onTokenReceived to a fresh upload of the pending file.
            getUploadToken(mFragment)
        } else if (!response.hash.isBlank()) {
            viewModelScope.launch(Dispatchers.IO) {
                runCatching {
                    // The backend request links the Qiniu key and hash to the task and shot ids
                    // saved by uploadImageToQiniu.
                    val request= RequestUploadFileToServicesBean(
                            taskId,
                            response.key,
                            shotId,
                            response.hash
                    )
                    ApiHolder.getApi().uploadCpaScreenshot(request)
                }.onSuccess { result ->
                    runCatching {
                        // On success, the decrypted result bean is posted, and screens read it
                        // through serviceResultLiveData.
                        uploadResultLiveData.postValue(GsonUtils.getGson().fromJson(decrypt(result.data), CpaUploadImageToServiceResultBean::class.java))
                    }.onSuccess {
                        mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                    }.onFailure {
                        externalExceptionProcess(it, mLoadingStatusLiveData)
                    }
                }.onFailure {
                    if (it is ResponseErrorException) {
                        mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                    } else {
                        externalExceptionProcess(it, mLoadingStatusLiveData)
                    }
                }
            }
        }
    }
}
