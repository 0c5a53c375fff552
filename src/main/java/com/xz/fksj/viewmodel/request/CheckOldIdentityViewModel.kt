/*
 * Sends a real name and ID card number to the identity-check API on an IO coroutine, then decrypts
 * and parses the reply into a CheckIdentityResponseBean. The parsed result is posted to one lazily
 * created LiveData, which getResult and getLiveData both return. The loading-dialog and
 * request-status LiveData inherited from ErrorViewModel are updated around the call.
 */
package com.xz.fksj.viewmodel.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.RequestBindIdentityBean
import com.xz.fksj.bean.response.CheckIdentityResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckOldIdentityViewModel : ErrorViewModel() {

    /**
     * The JvmName renames the property getter so it does not collide on the JVM with the public
     * getLiveData method.
     */
    @get:JvmName("liveDataValue") private val liveData: MutableLiveData<CheckIdentityResponseBean> by lazy {
        MutableLiveData()
    }

    fun checkOldIdentity(realName: String, idCard: String) {
        val liveData = getLiveData()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // -1 shows the loading dialog, 0 hides it
                mLoadingDialogStatusLiveData.postValue(-1)
                //请求
                val result: BaseResponse = ApiHolder.getApi().checkIdCard(RequestBindIdentityBean(realName, idCard))
                try {
                    liveData.postValue(GsonUtils.gson.fromJson(decrypt(result.data),CheckIdentityResponseBean::class.java))
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (e: Throwable) {
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
                mLoadingDialogStatusLiveData.postValue(0)
            } catch (e: Throwable) {
                // The dialog is hidden here too, so the -1 posted earlier is always followed by 0.
                mLoadingDialogStatusLiveData.postValue(0)
                // Server errors carry a code and message to mBaseErrorLiveData, and every other
                // failure goes through externalExceptionProcess.
                if (e is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
                } else {
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * This returns the same instance as getLiveData.
     */
    fun getResult(): MutableLiveData<CheckIdentityResponseBean> {
        return getLiveData()
    }

    fun getLiveData(): MutableLiveData<CheckIdentityResponseBean> {
        return liveData
    }
}
