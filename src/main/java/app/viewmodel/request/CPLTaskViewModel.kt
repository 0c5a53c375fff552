/*
 * Wraps the CPL task endpoints of ApiHolder.api for a screen. Each public method builds one
 * request bean from its arguments and hands an api lambda, a target LiveData and loading and error
 * options to request, or to requestAndExtendData when extra values must travel with the result.
 * Results go to private lazily created MutableLiveData fields, which getters at the end of the
 * class expose to observers. Failures are split: detail errors go to taskError, start errors go to
 * error, and reward errors are routed by code. The remaining calls pass no error callback.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.fksj.bean.request.ReqLikeBean
import com.xz.fksj.bean.request.RequestCPLTaskDetailBean
import com.xz.fksj.bean.request.RequestCPLTaskStatusBean
import com.xz.fksj.bean.request.RequestCPLTaskSyncBean
import com.xz.fksj.bean.request.RequestGetTaskRewardBean
import com.xz.fksj.bean.request.RequestInstalledApplicationBean
import com.xz.fksj.bean.response.CPLTaskDetailBean
import com.xz.fksj.bean.response.CPLTaskStatusResultBean
import com.xz.fksj.bean.response.CPLTaskSyncBean
import com.xz.fksj.bean.response.CrazyBountyReceiveRecordBean
import com.xz.fksj.bean.response.RespLikeBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.bean.utils.AppInfoBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.request
import com.xz.fksj.utils.requestAndExtendData

/**
 * Extends ErrorViewModel, which supplies the unPeekLiveData and mBaseErrorLiveData targets that
 * the reward call uses; neither is declared in this class.
 */
class CPLTaskViewModel : ErrorViewModel() {

    /** 获取大单子详情**/
    private val taskDetailLiveData by lazy { MutableLiveData<CPLTaskDetailBean>() }

    /** 开始任务 **/
    private val dialogStatusLiveData by lazy { MutableLiveData<Unit>() }

    /** 任务错误回调 **/
    @get:JvmName("errorLiveDataValue") private val errorLiveData by lazy { MutableLiveData<ErrorDataBean>() }

    /** 上传任务状态 **/
    private val taskStatusLiveData by lazy { MutableLiveData<CPLTaskStatusResultBean>() }

    /** 同步任务 **/
    private val taskSyncLiveData by lazy { MutableLiveData<CPLTaskSyncBean>() }

    /** 本地存在应用列表 **/
    private val installAppLiveData by lazy { MutableLiveData<Unit>() }


    /** 领取记录**/
    private val receiveRecordLiveData by lazy { MutableLiveData<CrazyBountyReceiveRecordBean>() }

    /** 获取详情错误回调 **/
    private val taskErrorLiveData by lazy { MutableLiveData<ErrorDataBean>() }

    /*** 获取任务奖励**/
    private val rewardLiveData by lazy { MutableLiveData<TaskRewardBean>() }

    /**
     * Holds doLike results; it is the only target here exposed as MutableLiveData through its
     * getter.
     */
    private val likeLiveData by lazy { MutableLiveData<RespLikeBean>() }


    /* 领取奖励 */

    fun requestTomorrowTaskReward(escape: Int, receiveId: Int, signUpId: Int) {

        // The reward bean is built from receiveId, signUpId, the fixed value 4 and escape, in that
        // order. extendData sends receiveId and signUpId along with the result, so observers know
        // which receipt was rewarded.
        requestAndExtendData(
            api = {
                ApiHolder.api.receiveCplReward(
                    RequestGetTaskRewardBean(
                        receiveId,
                        signUpId,
                        4,
                        escape
                    )
                )
            },
            liveData = rewardLiveData,
            extendData = arrayOf(receiveId, signUpId),
            errorLiveData = {
                when (it.code) {
                    // Only these three codes go to unPeekLiveData; any other code, for example
                    // 500, falls through to mBaseErrorLiveData.
                    1009, 1010, 1707 -> {
                        unPeekLiveData.postValue(it)
                    }
                    else -> {
                        mBaseErrorLiveData.postValue(it)
                    }
                }
            }
        )
    }

    /* 开始任务 */
    fun startCPLTask(userReceiveId: Int) {
        // A successful start posts Unit to dialogStatusLiveData. Failures go to errorLiveData,
        // which is exposed as error.
        request(
            api = {
                ApiHolder.api.startCplTask(
                    RequestCPLTaskDetailBean(
                        taskId = userReceiveId
                    )
                )
            },
            liveData = dialogStatusLiveData,
            errorLiveData = { errorLiveData.postValue(it) }
        )
    }


    /* 同步任务 */
    fun syncTask(userReceiveId: Int, mobile: String = "", notDialog: Boolean = false) {

        // notDialog is passed directly as showLoading, so the default of false means no loading
        // indicator. No errorLiveData callback is given, unlike startCPLTask.
        request(
            api = {
                ApiHolder.api.syncCplTask(
                    RequestCPLTaskSyncBean(
                        taskId = userReceiveId,
                        synMobile = mobile
                    )
                )
            },
            liveData = taskSyncLiveData,
            showLoading = notDialog
        )
    }

    /* 上传任务执行状态 */
    fun uploadCPLTaskStatus(userReceiveId: Int, status: Int) {

        // status is sent as actionType. Loading is always off, so reporting runs without an
        // indicator.
        request(
            api = {
                ApiHolder.api.reportCplApp(
                    RequestCPLTaskStatusBean(
                        taskId = userReceiveId,
                        actionType = status
                    )
                )
            },
            liveData = taskStatusLiveData,
            showLoading = false
        )
    }

    /* 上传本地软件列表任务 */
    fun uploadInstallApplication(list: List<AppInfoBean>) {

        // The app list is serialized to a single string with GsonUtils.gsonToStringNoDecrypt
        // before it goes into the request bean.
        request(
            api = {
                ApiHolder.api.getInstalledPackages(
                    RequestInstalledApplicationBean(
                        GsonUtils.gsonToStringNoDecrypt(list)
                    )
                )
            },
            liveData = installAppLiveData,
            showLoading = false
        )
    }

    /* 点赞数据 */
    fun doLike(userReceiveId: Int, isLike: Int) {
        // isLike is sent as status and also returned through extendData. This lets observers of
        // like match the response to the state that was requested.
        requestAndExtendData(
            api = {
                ApiHolder.api.likeUser(
                    ReqLikeBean(
                        taskId = userReceiveId,
                        status = isLike
                    )
                )
            },
            liveData = likeLiveData,
            extendData = arrayOf(isLike),
            showLoading = false
        )
    }

    /* 获取详情数据 */
    fun getDetailData(
        userReceiveId: Int,
        refresh: Boolean = false,
        showLoading: Boolean = false,
        type: Int = 0
    ) {
        // The refresh flag drives the request's showLoading argument. The caller's showLoading
        // value is sent only through extendData. With the defaults, getDetailData(id) sends source
        // 0 and shows no loading indicator.
        requestAndExtendData(
            api = {
                ApiHolder.api.getCplTaskDetail(
                    RequestCPLTaskDetailBean(
                        taskId = userReceiveId,
                        source = type
                    )
                )
            },
            liveData = taskDetailLiveData,
            extendData = arrayOf(showLoading),
            showLoading = refresh,
            errorLiveData = { taskErrorLiveData.postValue(it) }
        )
    }

    /**
     * Receives failures from getDetailData only.
     */
    val taskError: LiveData<ErrorDataBean>
        get() = taskErrorLiveData

    /* 任务详情数据 */
    val taskDetail: LiveData<CPLTaskDetailBean>
        get() = taskDetailLiveData

    /**
     * Because this is typed MutableLiveData, observers can also set values on it.
     */
    val like: MutableLiveData<RespLikeBean>
        get() = likeLiveData

    /** 开始任务handle **/
    val dialogStatus: LiveData<Unit>
        get() = dialogStatusLiveData

    /** 同步任务 **/
    val taskSync: LiveData<CPLTaskSyncBean>
        get() = taskSyncLiveData

    /**
     * Filled by requestTomorrowTaskReward. Its error codes never reach this LiveData.
     */
    val reward: LiveData<TaskRewardBean>
        get() = rewardLiveData

    /**
     * Filled by uploadCPLTaskStatus.
     */
    val taskStatus: LiveData<CPLTaskStatusResultBean>
        get() = taskStatusLiveData

    val receiveRecord: MutableLiveData<CrazyBountyReceiveRecordBean>
        get() = receiveRecordLiveData

    /**
     * Receives failures from startCPLTask only. The JvmName on the backing field keeps its JVM
     * getter name apart from this property's getter.
     */
    val error: LiveData<ErrorDataBean>
        get() = errorLiveData

}
