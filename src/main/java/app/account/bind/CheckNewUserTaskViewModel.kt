/*
 * Asks the server whether a new-user task applies, then decrypts and parses the reply on the IO
 * dispatcher and publishes it through one UnPeekLiveData. requestCheckHaveNewUserTask calls
 * checkNewUserPop, posts the parsed bean to newUserTaskData and a status of 1 to
 * mLoadingStatusLiveData. Failures go to mBaseErrorLiveData for ResponseErrorException and to
 * externalExceptionProcess otherwise. Both getters return the same instance.
 */
package app.account.bind

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.NewUserTaskDataBean as HaveNewUserTaskResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckNewUserTaskViewModel : ErrorViewModel() {
    private val newUserTaskData by lazy { UnPeekLiveData<HaveNewUserTaskResponseBean>() }

    fun getHaveNewUserTaskLiveData(): LiveData<HaveNewUserTaskResponseBean> = getHaveNewUserTaskData()

    fun getHaveNewUserTaskData() = newUserTaskData

    /**
     * 检查是否有新手任务
     */
    fun requestCheckHaveNewUserTask() {
        val liveData = getHaveNewUserTaskData()
        // These locals are fixed, so the loading-dialog branches are skipped and errorCallback is
        // always null.
        val isShowLoading = false
        val errorCallback: ((ErrorDataBean) -> Unit)? = null
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                if (isShowLoading) {
                    mLoadingDialogStatusLiveData.postValue(-1)
                }
                ApiHolder.api.checkNewUserPop()
            }.onSuccess { response ->
                // The payload is encrypted JSON
                runCatching {
                    // postValue is used because this runs on the IO dispatcher. A decryption or
                    // Gson failure is caught by this inner runCatching, so it never reaches the
                    // outer onFailure.
                    liveData.postValue(GsonUtils.gson.fromJson(response.data.decrypt(), HaveNewUserTaskResponseBean::class.java))
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
                if (isShowLoading) {
                    mLoadingDialogStatusLiveData.postValue(0)
                }
            }.onFailure { e ->
                if (isShowLoading) {
                    mLoadingDialogStatusLiveData.postValue(0)
                }
                // Only ResponseErrorException carries a code and errorMessage for ErrorDataBean.
                // Any other throwable is reported through mLoadingStatusLiveData instead.
                if (e is ResponseErrorException) {
                    if (errorCallback == null) {
                        mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
                    } else {
                        errorCallback.invoke(ErrorDataBean(e.code, e.errorMessage))
                    }
                } else {
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
            }
        }
    }
}
