/*
 * Runs two invite-code requests on the IO dispatcher (checking a code and submitting it) and
 * exposes their results through LiveData. Each request sends the code in an InviteCodeRequestBean,
 * decrypts and Gson-parses the returned data, then posts the value followed by loading status 1. A
 * ResponseErrorException goes to an error LiveData, while other failures are passed to
 * externalExceptionProcess with the shared loading-status LiveData.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.InviteCodeRequestBean
import com.xz.fksj.bean.response.CheckInviteCodeResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BindInviteCodeViewModel : ErrorViewModel() {

    /**
     * Lazily created, so each LiveData exists only once a getter or request first touches it; the
     * View getters hand out these mutable instances themselves.
     */
    private val checkResultLiveData by lazy { MutableLiveData<CheckInviteCodeResponseBean>() }
    private val inviteLiveData by lazy { MutableLiveData<Any>() }
    /**
     * Separate from the inherited mBaseErrorLiveData; only checkInviteCode posts here.
     */
    @get:JvmName("errorLiveDataValue") private val errorLiveData by lazy { MutableLiveData<ErrorDataBean>() }

    fun getCheckResultLiveDataView(): MutableLiveData<CheckInviteCodeResponseBean> = checkResultLiveData
    fun getErrorLiveDataView(): MutableLiveData<ErrorDataBean> = errorLiveData
    fun getInviteLiveDataView(): MutableLiveData<Any> = inviteLiveData

    fun checkInviteCode(inviteCode: String) {
        val checkLiveData = checkResultLiveData
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val apiResult = ApiHolder.api.checkInviteCode(InviteCodeRequestBean(inviteCode))
                try {
                    // postValue is used because this coroutine runs off the main thread; observers
                    // receive the value later on the main thread.
                    checkLiveData.postValue(
                        GsonUtils.getGson().fromJson(
                            decrypt(apiResult.data),
                            CheckInviteCodeResponseBean::class.java
                        )
                    )
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (e: Throwable) {
                    // Decrypting or parsing the response data failed
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
            } catch (e: ResponseErrorException) {
                // Check errors carry the server code and message to this ViewModel's own error
                // LiveData.
                errorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
            } catch (e: Throwable) {
                // 外部catch,会捕获throw的net Exception
                externalExceptionProcess(e, mLoadingStatusLiveData)
            }
        }
    }

    fun submitInviteCode(inviteCode: String) {
        val submitLiveData = inviteLiveData
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val apiResult = ApiHolder.api.submitInviteCode(InviteCodeRequestBean(inviteCode))
                try {
                    // Parsing as Any gives observers only a generic Gson value (map, list or
                    // primitive), not a typed bean.
                    submitLiveData.postValue(
                        GsonUtils.getGson().fromJson(
                            decrypt(apiResult.data),
                            Any::class.java
                        )
                    )
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (e: Throwable) {
                    // Decrypting or parsing the response data failed
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
            } catch (e: ResponseErrorException) {
                // Unlike checkInviteCode, submit errors go to the base class's mBaseErrorLiveData.
                mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
            } catch (e: Throwable) {
                // 外部catch,会捕获throw的net Exception
                externalExceptionProcess(e, mLoadingStatusLiveData)
            }
        }
    }
}
