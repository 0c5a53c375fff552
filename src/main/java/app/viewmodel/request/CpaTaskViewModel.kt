/*
 * Fetches a CPA task's detail, claims its reward and gives the task up through ApiHolder.api, each
 * request running on an IO coroutine in viewModelScope. Each request wraps the network call in
 * runCatching, decrypts the response data, parses it with Gson, posts the bean to one of three
 * lazily created MutableLiveData, then posts RequestStatusBean(1) to mLoadingStatusLiveData. A
 * ResponseErrorException is routed by its code to unPeekLiveData or mBaseErrorLiveData, and any
 * other failure goes to externalExceptionProcess. Several properties and getters return the same
 * three instances, so an observer of any alias sees the same values.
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
import com.xz.fksj.bean.constants.ServiceErrorCodeConstants
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.request.RequestGetTaskRewardBean
import com.xz.fksj.bean.request.RequestGiveUpTaskBean
import com.xz.fksj.bean.response.CpaTaskDetailBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CpaTaskViewModel : ErrorViewModel() {

    /**
     * The JvmName renames the generated private getter, which would otherwise clash on the JVM
     * with the explicit getCpaTaskDetailLiveData() below; the other two lazy fields do the same.
     */
    @get:JvmName("cpaTaskDetailLiveDataValue") private val cpaTaskDetailLiveData by lazy {
        MutableLiveData<CpaTaskDetailBean>()
    }

    @get:JvmName("giveUpResultLiveDataValue") private val giveUpResultLiveData by lazy {
        MutableLiveData<Unit>()
    }

    /**
     * cpaTaskDetail, taskDetailLiveData and getCpaTaskDetailLiveData() all return this one
     * instance, so posting through any of them reaches every observer.
     */
    val cpaTaskDetail: LiveData<CpaTaskDetailBean>
        get() = getCpaTaskDetailLiveData()

    @get:JvmName("taskRewardLiveDataValue") private val taskRewardLiveData by lazy {
        MutableLiveData<TaskRewardBean>()
    }

    fun getTaskRewardLiveData(): MutableLiveData<TaskRewardBean> {
        return taskRewardLiveData
    }

    val taskReward: LiveData<TaskRewardBean>
        get() = getTaskRewardLiveData()

    val giveUpResult: LiveData<Unit>
        get() = getGiveUpResultLiveData()

    fun getGiveUpResultLiveData(): MutableLiveData<Unit> {
        return giveUpResultLiveData
    }

    fun getCpaTaskDetailLiveData(): MutableLiveData<CpaTaskDetailBean> {
        return cpaTaskDetailLiveData
    }

    /** 任务详情（CPATaskActivity 读取） */
    val taskDetailLiveData: LiveData<CpaTaskDetailBean>
        get() = cpaTaskDetailLiveData

    /** 放弃任务结果 */
    val giveUpTaskLiveData: LiveData<Unit>
        get() = giveUpResultLiveData

    /** 领取奖励结果，extendData 为 [rewardType, depositPigBank] */
    val receiveRewardLiveData: LiveData<TaskRewardBean>
        get() = taskRewardLiveData

    /**
     * Only forwards to requestCpaTaskDetail.
     */
    fun loadTaskDetail(taskId: Int) = requestCpaTaskDetail(taskId)

    /** 领取奖励，toPiggyBank 为 1 时存入存钱罐 */
    fun receiveReward(taskId: Int, toPiggyBank: Int = 0) = requestTaskReward(taskId, 4, toPiggyBank)

    /**
     * @param taskId 任务id
     * @param rewardType 领取类型
     */
    fun requestTaskReward(taskId: Int, rewardType: Int = 4, rewardCount: Int = 0) {
        // The local copy shadows the field and is captured by the coroutine below.
        val taskRewardLiveData = getTaskRewardLiveData()
        // The label lets return@errorProcess leave only this lambda, so codes 1009, 1010 and 1707
        // reach unPeekLiveData alone and skip the mBaseErrorLiveData post.
        val onRequestErrorProcess = errorProcess@{ it: ErrorDataBean ->
            when (it.code) {
                1009,
                1010,
                1707 -> {
                    unPeekLiveData.postValue(it)
                    return@errorProcess
                }

            }
            mBaseErrorLiveData.postValue(it)
        }

        // The claim arguments travel with both the success bean and the error bean, so observers
        // can tell which claim a result belongs to; for example, receiveReward(7, 1) gives [4, 1].
        val extendData: Array<*> = arrayOf(rewardType, rewardCount)
        viewModelScope.launch(Dispatchers.IO) {
            val baseResponse =
                    kotlin.runCatching {
                        // -1 is posted inside runCatching, just before the call, and both outcome
                        // branches post 0 afterwards.
                        mLoadingDialogStatusLiveData.postValue(-1)
                        ApiHolder.api.receiveCpaReward(
                                RequestGetTaskRewardBean(taskId, 0, rewardType, rewardCount)
                        )
                    }
            baseResponse.onSuccess {
                val dataResult = kotlin.runCatching {
                    val decryptResult = decrypt(it.data)
                    val cpaTaskDetailBean =
                            GsonUtils.gson.fromJson(decryptResult, TaskRewardBean::class.java)
                    // The claim arguments are set before posting, so observers never receive the
                    // bean without them.
                    cpaTaskDetailBean.extendData = extendData
                    taskRewardLiveData.postValue(cpaTaskDetailBean)
                }

                dataResult.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }
                dataResult.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
                // Posted whether or not decryption and parsing succeeded.
                mLoadingDialogStatusLiveData.postValue(0)
            }
            baseResponse.onFailure {
                mLoadingDialogStatusLiveData.postValue(0)
                if (it is ResponseErrorException) {
                    // The server error keeps the claim arguments too, before the code-based
                    // routing in onRequestErrorProcess.
                    ErrorDataBean(it.code, it.errorMessage).apply {
                        this.extendData = extendData
                    }.let(onRequestErrorProcess)
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * Unlike requestTaskReward, this request posts nothing to mLoadingDialogStatusLiveData.
     */
    fun giveUpTask(taskId: Int) {
        val giveUpResultLiveData = getGiveUpResultLiveData()
        viewModelScope.launch(Dispatchers.IO) {
            val baseResponse =
                    kotlin.runCatching { ApiHolder.api.giveUpCpaTask(RequestGiveUpTaskBean(taskId)) }
            baseResponse.onSuccess {
                val dataResult = kotlin.runCatching {
                    val decryptResult = decrypt(it.data)
                    // giveUpResultLiveData is posted only when decryption and parsing both
                    // succeed; otherwise the exception goes to externalExceptionProcess.
                    giveUpResultLiveData.postValue(
                            GsonUtils.gson.fromJson(decryptResult, Unit::class.java)
                    )
                }

                dataResult.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }
                dataResult.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
            baseResponse.onFailure {
                if (it is ResponseErrorException) {
                    // Every server error code goes straight to mBaseErrorLiveData here, with no
                    // unPeekLiveData routing.
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }


    /**
     * Same flow as giveUpTask, but server errors are split by
     * ServiceErrorCodeConstants.isStartTaskFail.
     */
    fun requestCpaTaskDetail(taskId: Int) {
        val cpaTaskDetailLiveData = getCpaTaskDetailLiveData()
        val onRequestErrorProcess = { it: ErrorDataBean ->
            when {
                ServiceErrorCodeConstants.isStartTaskFail(it.code) -> {
                    // 开始任务失败
                    unPeekLiveData.postValue(it)
                }
                else -> {
                    // Rebuilt from code and message only, so the posted bean carries just those
                    // two values.
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.message))
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            val baseResponse = kotlin.runCatching {
                ApiHolder.api.getCpaTaskDetail(RequestCpaTaskBean(taskId))
            }
            baseResponse.onSuccess {
                val dataResult = kotlin.runCatching {
                    val decryptResult = decrypt(it.data)
                    // Posting happens inside runCatching, so a parse failure posts nothing here
                    // and goes to externalExceptionProcess instead.
                    cpaTaskDetailLiveData.postValue(GsonUtils.gson.fromJson(decryptResult, CpaTaskDetailBean::class.java))
                }
                dataResult.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }
                dataResult.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
            baseResponse.onFailure {
                if (it is ResponseErrorException) {
                    onRequestErrorProcess(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }
}
