/*
 * Wraps the keep-alive and reward calls on ApiHolder.api in a view model, handing each call to the
 * shared request helpers together with the LiveData its result goes to. Screens call a getter to
 * observe a stream and a trigger method to fill it. Start and status results have their own
 * MutableLiveData, index data goes to an UnPeekLiveData, and both reward endpoints share one
 * reward stream. Failures are split by code between unPeekLiveData and mBaseErrorLiveData, both
 * inherited from ErrorViewModel.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.request.RequestCpaTaskStatusBean
import com.xz.fksj.bean.request.RequestForceKeepTaskBean
import com.xz.fksj.bean.request.RequestGetTaskRewardBean
import com.xz.fksj.bean.response.CpaTaskStartResultBean
import com.xz.fksj.bean.response.CpaTaskStatusResultBean
import com.xz.fksj.bean.response.ForceKeepTaskResponseBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request
import com.xz.fksj.utils.requestAndExtendData

class ForceKeepTaskViewModel: ErrorViewModel() {

    //强制保活
    private val forceKeepLiveData by lazy {
        // Created on first use, whether by the getter or by requestForceKeepTaskData passing it to
        // request.
        UnPeekLiveData<ForceKeepTaskResponseBean>()
    }

    /**
     * 获取强制保活结果
     */
    fun getForceKeepResult(): UnPeekLiveData<ForceKeepTaskResponseBean> {
        return forceKeepLiveData
    }

    private val cpaStartLiveData by lazy {
        MutableLiveData<CpaTaskStartResultBean>()
    }

    private val cpaStatusLiveData by lazy {
        MutableLiveData<CpaTaskStatusResultBean>()
    }

    /**
     * 上传任务的cpa状态
     */
    fun uploadTaskStatus(taskId:Int,syncStatus:Int){
        // No error handler is passed here, so failures take whatever default request applies.
        request(false,{
            ApiHolder.api.reportKeepTask(RequestCpaTaskStatusBean(taskId,syncStatus))
        },cpaStatusLiveData)
    }

    fun getCpaStartResult(): MutableLiveData<CpaTaskStartResultBean> {
        return cpaStartLiveData
    }

    fun getCpaStatusData(): MutableLiveData<CpaTaskStatusResultBean> {
        return cpaStatusLiveData
    }

    private val taskRewardLiveData by lazy {
        MutableLiveData<TaskRewardBean>()
    }

    /**
     * 开始强制保活
     */
    fun startForceKeepTask(taskId:Int,num:Int=1){
        request(true,{
            ApiHolder.api.startKeepTask(RequestCpaTaskBean(taskId,num))
        },cpaStartLiveData,{
            // Only code 1815 goes to unPeekLiveData for separate handling; any other code, such as
            // 1816, goes to the base error stream.
            if(it.code==1815){
                unPeekLiveData.postValue(it)
            }else{
                mBaseErrorLiveData.postValue(it)
            }
        })
    }

    /**
     * 请求强制保活
     */
    fun requestForceKeepTaskData(appTypeId: Int, taskId:Int,userTaskId: Int) {
        request(false,{
            ApiHolder.api.getKeepTaskIndex(RequestForceKeepTaskBean(appTypeId,taskId,userTaskId))
        },forceKeepLiveData)
    }

    /**
     * 领取任务的奖励
     */
    fun getTaskRewardData(appTypeId: Int, taskId: Int, userTaskId: Int, rewardId: Int) {
        // A taskId of 0 selects the CPA reward endpoint, and any other id, including negatives,
        // selects the CPL one; both results post to the same taskRewardLiveData.
        if (taskId == 0) {
            // taskId and rewardId are handed to requestAndExtendData as extra data alongside the
            // response.
            requestAndExtendData<TaskRewardBean>(true, {
                ApiHolder.api.receiveCpaReward(
                    RequestGetTaskRewardBean(
                        appTypeId,
                        taskId,
                        userTaskId,
                        rewardId
                    )
                )
            }, taskRewardLiveData, arrayOf<Any>(taskId, rewardId), {
                // Codes 1009, 1010 and 1707 go to unPeekLiveData, and every other code goes to
                // mBaseErrorLiveData.
                if (it.code == 1009 || it.code == 1010 || it.code==1707) {
                    //这些错误码单独处理
                    unPeekLiveData.postValue(it)
                } else {
                    mBaseErrorLiveData.postValue(it)
                }
            })
        } else {
            // Same request, extra data and error routing as the taskId 0 branch; only the endpoint
            // differs.
            requestAndExtendData<TaskRewardBean>(true, {
                ApiHolder.api.receiveCplReward(
                    RequestGetTaskRewardBean(
                        appTypeId,
                        taskId,
                        userTaskId,
                        rewardId
                    )
                )
            }, taskRewardLiveData, arrayOf<Any>(taskId, rewardId), {
                if (it.code == 1009 || it.code == 1010 || it.code==1707) {
                    //这些错误码单独处理
                    unPeekLiveData.postValue(it)
                } else {
                    mBaseErrorLiveData.postValue(it)
                }
            })
        }
    }

    /**
     * 获取任务领取的奖励返回信息
     */
    fun getTaskRewardLiveData(): LiveData<TaskRewardBean> {
        // Exposed as read-only LiveData, so callers cannot post to it, and only the reward
        // requests above fill it.
        return taskRewardLiveData
    }
}
