/*
 * Deletes a user by id through ApiHolder.api on the IO dispatcher and reports the outcome through
 * LiveData. The response payload is decrypted and parsed as a JSON string into resultLiveData, and
 * only after that is loading status 1 posted. Server errors go to mBaseErrorLiveData, and other
 * failures are handed to externalExceptionProcess.
 */
package app.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.DeleteUserByIdBean
import com.xz.fksj.bean.response.CheckDevicesRiskResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import app.api.ApiHolder
import app.base.ErrorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteUserViewModel : ErrorViewModel() {
    private val mExportServerLiveData: MutableLiveData<CheckDevicesRiskResponseBean> by lazy {
        MutableLiveData<CheckDevicesRiskResponseBean>()
    }
    val exportServerLiveData: MutableLiveData<String> by lazy {
        MutableLiveData()
    }
    val resultLiveData: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    fun deleteUser(id: Int) {
        // Runs on Dispatchers.IO, so every LiveData update below uses postValue rather than
        // setValue.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // The id is sent as its decimal string, so 42 becomes userId "42".
                ApiHolder.api.deleteUserForTest(DeleteUserByIdBean(userId = id.toString()))
            }.onSuccess {
                // A second runCatching keeps decrypt or parse failures apart from request
                // failures, so they always go through externalExceptionProcess and never reach
                // mBaseErrorLiveData.
                runCatching {
                    val json = it.data.decrypt()
                    resultLiveData.postValue(GsonUtils.gson.fromJson(json, String::class.java))
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure { e ->
                    e.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }.onFailure { e ->
                if (e is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
                } else {
                    e.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }
}
