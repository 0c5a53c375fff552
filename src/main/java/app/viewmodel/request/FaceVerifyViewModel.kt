/*
 * Sends a face image, a face video, or a face video with an identity number and name to the
 * verification API, and publishes each decrypted Boolean verdict to its own LiveData. Each submit
 * method runs its call on Dispatchers.IO in viewModelScope, so results arrive through postValue. A
 * parsed verdict is followed by RequestStatusBean(1) on the inherited loading status. A
 * ResponseErrorException becomes an ErrorDataBean on the error LiveData, and any other failure
 * goes to externalExceptionProcess.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.RequestCheckUserImageBean
import com.xz.fksj.bean.request.RequestFaceAndIdentityBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FaceVerifyViewModel : ErrorViewModel() {

    /**
     * Created on first access, either by an observer through its getter or by a submit call.
     */
    private val imageLiveData by lazy {
        UnPeekLiveData<Boolean>()
    }
    private val videoLiveData by lazy {
        UnPeekLiveData<Boolean>()
    }
    private val faceAndIdentityLiveData by lazy {
        UnPeekLiveData<Boolean>()
    }
    /**
     * The private delegated property would get a JVM getter named getErrorLiveData, which would
     * clash with the override below, so the getter is renamed.
     */
    @get:JvmName("errorLiveDataValue") private val errorLiveData by lazy {
        UnPeekLiveData<ErrorDataBean>()
    }

    /**
     * Observers receive these as read-only LiveData, so only this class posts values.
     */
    fun getFaceAndIdentityResult(): LiveData<Boolean> = faceAndIdentityLiveData
    fun getImageResult(): LiveData<Boolean> = imageLiveData
    fun getVideoResult(): LiveData<Boolean> = videoLiveData
    override fun getErrorLiveData() = errorLiveData


    fun submitFaceImage(image: String) {
        val liveData = imageLiveData
        val errorCallback: (ErrorDataBean) -> Unit = { error -> errorLiveData.postValue(error) }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = ApiHolder.api.verifyFaceImage(RequestCheckUserImageBean(image))
                // Decrypting and parsing have their own catch, so a malformed payload is reported
                // through the loading status rather than the error LiveData.
                try {
                    liveData.postValue(
                        GsonUtils.gson.fromJson(
                            response.data.decrypt(), Boolean::class.java
                        )
                    )
                    // Posted only after the verdict, so the status reaches observers after the
                    // Boolean. A false verdict still counts as a completed request.
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (e: Throwable) {
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
            } catch (exception: ResponseErrorException) {
                // The server's code and message are forwarded unchanged, and no loading status is
                // posted on this path.
                errorCallback.invoke(ErrorDataBean(exception.code, exception.errorMessage))
            } catch (e: Throwable) {
                externalExceptionProcess(e, mLoadingStatusLiveData)
            }
        }
    }


    /**
     * Mirrors submitFaceImage but calls the video endpoint. The video string travels in the same
     * RequestCheckUserImageBean type used for images.
     */
    fun submitFaceVideo(video: String) {
        val liveData = videoLiveData
        val errorCallback: (ErrorDataBean) -> Unit = { error -> errorLiveData.postValue(error) }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = ApiHolder.api.verifyFaceVideo(RequestCheckUserImageBean(video))
                try {
                    liveData.postValue(
                        GsonUtils.gson.fromJson(
                            response.data.decrypt(), Boolean::class.java
                        )
                    )
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (e: Throwable) {
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
            } catch (exception: ResponseErrorException) {
                errorCallback.invoke(ErrorDataBean(exception.code, exception.errorMessage))
            } catch (e: Throwable) {
                externalExceptionProcess(e, mLoadingStatusLiveData)
            }
        }
    }


    fun submitFaceAndIdentity(video: String, identity: String, name: String) {
        // Read on the calling thread before the coroutine starts, so the stored value at call time
        // is sent. If nothing is stored, 0 is sent.
        val videoSource = SpUtils.getInt("face_video_source", 0)
        val liveData = faceAndIdentityLiveData
        val errorCallback: (ErrorDataBean) -> Unit = { error -> errorLiveData.postValue(error) }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = ApiHolder.api.verifyFaceIdentity(
                    RequestFaceAndIdentityBean(
                        video, identity, name, videoSource
                    )
                )
                try {
                    liveData.postValue(
                        GsonUtils.gson.fromJson(
                            response.data.decrypt(), Boolean::class.java
                        )
                    )
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (e: Throwable) {
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
            } catch (exception: ResponseErrorException) {
                errorCallback.invoke(ErrorDataBean(exception.code, exception.errorMessage))
            } catch (e: Throwable) {
                // Network or other non-server failures land here, and the verdict LiveData keeps
                // its previous value.
                externalExceptionProcess(e, mLoadingStatusLiveData)
            }
        }
    }
}
