/*
 * Runs three independent network calls for the novice red packet, each on the IO dispatcher, and
 * turns each encrypted response into a value for observers. Each call decrypts the response data,
 * parses it as JSON into its own type and posts it to its own LiveData, then posts a
 * RequestStatusBean(1) loading status. A ResponseErrorException from the request goes to
 * mBaseErrorLiveData as code and message. Any other failure, whether in the request, decryption or
 * parsing, goes to externalExceptionProcess with the loading-status LiveData. The calls share no
 * state beyond the inherited LiveData, so they may run in any order.
 */
package app.viewmodel.request

import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.ReqRedPacketOpen
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.response.RedPacketTaskData
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NovicePacketViewModel : ErrorViewModel() {
    /**
     * Lazy, so each LiveData is created on first use, whether that is a getter call from an
     * observer or a post from a finished request.
     */
    private val objectLiveData by lazy { UnPeekLiveData<Any>() }
    private val taskLiveData by lazy { UnPeekLiveData<RedPacketTaskData>() }
    private val unitLiveData by lazy { UnPeekLiveData<Unit>() }

    fun requestOpenPacket(packetId : Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Catches every exception thrown by the request, so the launched coroutine never fails
            // outward; the onFailure branch below sorts these exceptions.
            kotlin.runCatching {
                ApiHolder.api.getRedPacketTaskData(
                    ReqRedPacketOpen(packetId)
                )
            }.onSuccess {
                // The response payload is encrypted JSON
                kotlin.runCatching {
                    // If decrypting or parsing throws, nothing is posted here and the inner
                    // onFailure handles the exception instead of reporting success.
                    taskLiveData.postValue(
                        GsonUtils.gson.fromJson(
                            decrypt(
                                it.data
                            ), RedPacketTaskData::class.java
                        )
                    )
                }.onSuccess {
                    // Posted only after the task data has been handed to postValue, so a status of
                    // 1 means decoding succeeded.
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it,mLoadingStatusLiveData)
                }
            }.onFailure {
                // Server-reported errors carry a code and message and skip the loading-status
                // path, which gets only the other failures.
                if (it is ResponseErrorException){
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code,it.errorMessage))
                }else{
                    externalExceptionProcess(it,mLoadingStatusLiveData)
                }
            }


        }
    }

    fun reportOpenPacket(packetId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                ApiHolder.api.openRedPacket(
                    ReqRedPacketOpen(packetId)
                )
            }.onSuccess {
                // The response payload is encrypted JSON
                kotlin.runCatching {
                    // The decoded Unit carries no fields, so observers of unitLiveData learn only
                    // that the open report came back and decoded.
                    unitLiveData.postValue(
                        GsonUtils.gson.fromJson(
                            decrypt(
                                it.data
                            ), Unit::class.java
                        )
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it,mLoadingStatusLiveData)
                }
            }.onFailure {
                if (it is ResponseErrorException){
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code,it.errorMessage))
                }else{
                    externalExceptionProcess(it,mLoadingStatusLiveData)
                }
            }


        }
    }

    fun uploadTimeOut(timeOut : Int) {
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                ApiHolder.api.reportCpaTimeout(
                    RequestCpaTaskBean(timeOut)
                )
            }.onSuccess {
                // The response payload is encrypted JSON
                kotlin.runCatching {
                    // With Any as the target, Gson builds its generic maps, lists and primitives
                    // rather than a typed bean.
                    objectLiveData.postValue(
                        GsonUtils.gson.fromJson(
                            decrypt(
                                it.data
                            ), Any::class.java
                        )
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it,mLoadingStatusLiveData)
                }
            }.onFailure {
                if (it is ResponseErrorException){
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code,it.errorMessage))
                }else{
                    externalExceptionProcess(it,mLoadingStatusLiveData)
                }
            }


        }
    }

    /**
     * Returns the mutable LiveData itself, not a read-only view.
     */
    fun getTaskData() = taskLiveData

    fun getUnitData() = unitLiveData

    fun getObjectData() = objectLiveData


}
