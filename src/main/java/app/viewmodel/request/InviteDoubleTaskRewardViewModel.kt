/*
 * Loads the reward detail for an invite-double task and claims its rewards, then publishes the
 * results through LiveData. A numeric type chooses between a Cpa and a Cpl endpoint. Each request
 * runs in viewModelScope on the IO dispatcher, decrypts response.data, parses it with Gson and
 * posts the resulting bean. Parse failures and errors other than ResponseErrorException go to
 * externalExceptionProcess with mLoadingStatusLiveData. A ResponseErrorException becomes an
 * ErrorDataBean, which is routed either to this class's own error LiveData or to
 * mBaseErrorLiveData. The backing LiveData objects are created lazily, the first time one of their
 * getters is read.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.RequestGetTaskRewardBean
import com.xz.fksj.bean.request.RequestTaskRewardDispatchBean
import com.xz.fksj.bean.response.InviteDoubleGetTaskRewardDetailResponseBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InviteDoubleTaskRewardViewModel : ErrorViewModel() {

    /**
     * Each holder is a Lazy, so its MutableLiveData exists only once .value is read through the
     * accessors below, and the same instance is returned every time after that.
     */
    private val inviteDetailLiveData = lazy { MutableLiveData<InviteDoubleGetTaskRewardDetailResponseBean>() }
    private val taskRewardLiveData = lazy { MutableLiveData<TaskRewardBean>() }
    private val errorLiveData = lazy { MutableLiveData<ErrorDataBean>() }

    /**
     * This is a read-only view of the same object that getMutableErrorLiveData returns; only
     * reward-claim errors with code 1009 or 1010 are posted to it.
     */
    val errorLiveData5: LiveData<ErrorDataBean>
        get() = getMutableErrorLiveData()

    fun getMutableErrorLiveData(): MutableLiveData<ErrorDataBean> = errorLiveData.value

    /**
     * This exposes the mutable instance; getTaskRewardLiveData returns the same object typed as
     * LiveData.
     */
    val mutableTaskRewardLiveData: MutableLiveData<TaskRewardBean>
        get() = taskRewardLiveData.value

    val mutableInviteDetailLiveData: MutableLiveData<InviteDoubleGetTaskRewardDetailResponseBean>
        get() = inviteDetailLiveData.value

    fun getInviteDetailLiveData(): LiveData<InviteDoubleGetTaskRewardDetailResponseBean> = mutableInviteDetailLiveData

    fun getTaskRewardLiveData(): LiveData<TaskRewardBean> {
        return mutableTaskRewardLiveData
    }

    /**
     * A receiveType of 0 claims through receiveCpaReward and any other value claims through
     * receiveCplReward; apart from that endpoint the two branches are the same. receiveSequence
     * defaults to 0 and is echoed back in extendData, so a call with receiveSequence 2 yields
     * extendData [2] on both the posted reward and any posted error.
     */
    fun requestGetTaskReward(
        userTaskContentSetId: Int,
        receiveType: Int,
        taskType: Int,
        receiveSequence: Int = 0
    ) {

        when (receiveType) {
            0 -> {
                // Reading the getter here forces the lazy LiveData to be created on the calling
                // thread, before the IO coroutine starts.
                val mutableTaskRewardLiveData = mutableTaskRewardLiveData
                val extendData = arrayOf<Any?>(receiveSequence)
                viewModelScope.launch(Dispatchers.IO) {
                    runCatching {
                        // The dialog status is set to -1 before the call. The success path resets
                        // it to 0 after parsing, and the outer onFailure resets it to 0 itself,
                        // because a failed request never reaches that success-path reset.
                        mLoadingDialogStatusLiveData.postValue(-1)
                        val requestGetTaskRewardBean = RequestGetTaskRewardBean(
                            userTaskContentSetId,
                            receiveType,
                            taskType,
                            receiveSequence
                        )
                        // If this call throws, the outer onFailure handles it: a
                        // ResponseErrorException is routed by its code and any other throwable
                        // goes to externalExceptionProcess.
                        ApiHolder.getApi()
                            .receiveCpaReward(requestGetTaskRewardBean)
                    }.onSuccess { response ->
                        runCatching {
                            // Decryption and parsing sit inside their own runCatching, so a
                            // malformed payload goes to externalExceptionProcess and is never
                            // treated as a server error code.
                            val taskRewardBean = GsonUtils.gson.fromJson(decrypt(response.data), TaskRewardBean::class.java)
                            // Each posted reward bean gets its own copy of the array, whereas the
                            // error path attaches the original array.
                            taskRewardBean.extendData = extendData.copyOf()
                            mutableTaskRewardLiveData.postValue(taskRewardBean)
                        }.onSuccess {
                            // Status 1 is posted only after the parsed bean has been posted.
                            mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                        }.onFailure { e ->
                            e.externalExceptionProcess(mLoadingStatusLiveData)
                        }
                        // This runs after either inner outcome, so the dialog is cleared whether
                        // parsing succeeded or failed.
                        mLoadingDialogStatusLiveData.postValue(0)
                    }.onFailure { e ->
                        mLoadingDialogStatusLiveData.postValue(0)
                        // For example, code 1009 is posted to getMutableErrorLiveData while code
                        // 500 goes to mBaseErrorLiveData, and both carry extendData holding
                        // receiveSequence.
                        if (e is ResponseErrorException) {
                            val errorDataBean = ErrorDataBean(e.code, e.errorMessage)
                            errorDataBean.extendData = extendData
                            // codes 1009 and 1010 go to this view model's own error data
                            when (errorDataBean.code) {
                                1009, 1010 -> {
                                    getMutableErrorLiveData().postValue(errorDataBean)
                                }
                                else -> {
                                    mBaseErrorLiveData.postValue(errorDataBean)
                                }
                            }
                        } else {
                            e.externalExceptionProcess(mLoadingStatusLiveData)
                        }
                    }
                }
            }
            else -> {
                // This follows the same flow as the receiveType 0 branch, except that the claim
                // goes to receiveCplReward.
                val mutableTaskRewardLiveData = mutableTaskRewardLiveData
                val extendData = arrayOf<Any?>(receiveSequence)
                viewModelScope.launch(Dispatchers.IO) {
                    runCatching {
                        mLoadingDialogStatusLiveData.postValue(-1)
                        val requestGetTaskRewardBean = RequestGetTaskRewardBean(
                            userTaskContentSetId,
                            receiveType,
                            taskType,
                            receiveSequence
                        )
                        ApiHolder.getApi()
                            .receiveCplReward(requestGetTaskRewardBean)
                    }.onSuccess { response ->
                        runCatching {
                            val taskRewardBean = GsonUtils.gson.fromJson(decrypt(response.data), TaskRewardBean::class.java)
                            taskRewardBean.extendData = extendData.copyOf()
                            mutableTaskRewardLiveData.postValue(taskRewardBean)
                        }.onSuccess {
                            mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                        }.onFailure { e ->
                            e.externalExceptionProcess(mLoadingStatusLiveData)
                        }
                        mLoadingDialogStatusLiveData.postValue(0)
                    }.onFailure { e ->
                        mLoadingDialogStatusLiveData.postValue(0)
                        if (e is ResponseErrorException) {
                            val errorDataBean = ErrorDataBean(e.code, e.errorMessage)
                            errorDataBean.extendData = extendData
                            // codes 1009 and 1010 go to this view model's own error data
                            when (errorDataBean.code) {
                                1009, 1010 -> {
                                    getMutableErrorLiveData().postValue(errorDataBean)
                                }
                                else -> {
                                    mBaseErrorLiveData.postValue(errorDataBean)
                                }
                            }
                        } else {
                            e.externalExceptionProcess(mLoadingStatusLiveData)
                        }
                    }
                }
            }
        }
    }

    /**
     * A taskType of 0 loads the detail from getCpaInviteMultiRewardDetail and any other value uses
     * getCplInviteMultiRewardDetail. Unlike reward claims, this posts no loading-dialog status,
     * and every server error code goes to mBaseErrorLiveData without extendData.
     */
    fun requestInviteDoubleMainData(
        userTaskContentSetId: Int,
        taskType: Int
    ) {

        when (taskType) {
            0 -> {
                // As with reward claims, the lazy LiveData is resolved here on the calling thread
                // before the coroutine starts.
                val mutableInviteDetailLiveData = mutableInviteDetailLiveData
                viewModelScope.launch(Dispatchers.IO) {
                    runCatching {
                        val requestTaskRewardDispatchBean = RequestTaskRewardDispatchBean(
                            userTaskContentSetId,
                            taskType
                        )
                        ApiHolder.getApi().getCpaInviteMultiRewardDetail(requestTaskRewardDispatchBean)
                    }.onSuccess { response ->
                        runCatching {
                            // This holds the parsed detail response; a decrypt or Gson failure is
                            // caught by the inner runCatching and passed to
                            // externalExceptionProcess.
                            val taskRewardBean = GsonUtils.gson.fromJson(
                                decrypt(response.data),
                                InviteDoubleGetTaskRewardDetailResponseBean::class.java
                            )
                            mutableInviteDetailLiveData.postValue(taskRewardBean)
                        }.onSuccess {
                            // Status 1 signals that the detail bean has already been posted.
                            mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                        }.onFailure { e ->
                            e.externalExceptionProcess(mLoadingStatusLiveData)
                        }
                    }.onFailure { e ->
                        if (e is ResponseErrorException) {
                            // Every server code ends up here, with no special case for 1009 or
                            // 1010.
                            mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
                        } else {
                            e.externalExceptionProcess(mLoadingStatusLiveData)
                        }
                    }
                }
            }
            else -> {
                // This matches the taskType 0 branch but reads from getCplInviteMultiRewardDetail.
                val mutableInviteDetailLiveData = mutableInviteDetailLiveData
                viewModelScope.launch(Dispatchers.IO) {
                    runCatching {
                        val requestTaskRewardDispatchBean = RequestTaskRewardDispatchBean(
                            userTaskContentSetId,
                            taskType
                        )
                        ApiHolder.getApi().getCplInviteMultiRewardDetail(requestTaskRewardDispatchBean)
                    }.onSuccess { response ->
                        runCatching {
                            val taskRewardBean = GsonUtils.gson.fromJson(
                                decrypt(response.data),
                                InviteDoubleGetTaskRewardDetailResponseBean::class.java
                            )
                            // Observers of getInviteDetailLiveData receive this bean whichever
                            // endpoint produced it, so they cannot tell the two endpoints apart
                            // from the bean alone.
                            mutableInviteDetailLiveData.postValue(taskRewardBean)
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
    }
}
