package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.request.HomeGiveUpResponseBean
import com.xz.fksj.bean.request.ReqDistributeTask
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.request.RequestGiveUpTaskBean
import com.xz.fksj.bean.response.ActivityRedPacketDetailBean
import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.bean.response.TaskBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request
import com.xz.fksj.utils.requestAndExtendData

/**
 * Each method starts one API call through request or requestAndExtendData and routes the response
 * into one of the five LiveData fields below, which callers observe through the fields or the
 * getters.
 */
class NewUserRewardViewModel : ErrorViewModel() {
    /**
     * Lazy, so each holder is built on first access, and the field and its getter return that same
     * instance.
     */
    val taskListLiveData by lazy { UnPeekLiveData<Array<TaskBean>>() }
    val redPacketDetailLiveData by lazy { UnPeekLiveData<ActivityRedPacketDetailBean>() }
    val taskRewardLiveData by lazy { UnPeekLiveData<TaskRewardBean>() }
    /**
     * This is public as MutableLiveData, while getHomeGiveUpLiveData exposes it only as read-only
     * LiveData.
     */
    val mutableHomeGiveUpLiveData by lazy { MutableLiveData<HomeGiveUpResponseBean>() }
    val mutableCpaTaskLiveData by lazy { MutableLiveData<CheckHaveUnderwayCPATaskResponseBean>() }


    /**
     * 请求新用户红包任务列表
     */
    fun requestTaskList(id: Int, isShowDialog: Boolean = false) {
        // The ViewModel itself is passed as the second argument, and the lambda holds the API call
        // until request invokes it.
        request(isShowDialog, this,
            { ApiHolder.api.distributeRedPacketTask(ReqDistributeTask(id)) }, taskListLiveData)
    }

    /**
     * 检查是否有进行中的CPA任务
     */
    fun checkHaveUnderwayCPATask(id: Int, index: Int, isCheckAccount: Boolean = false) {
        // Passes true in the first slot, where requestTaskList passes isShowDialog; the array
        // hands id, index and isCheckAccount to requestAndExtendData beside the target LiveData.
        requestAndExtendData(true, this,
            { ApiHolder.api.startCpaCheck(RequestCpaTaskBean(id)) }, mutableCpaTaskLiveData,
            arrayOf(id, index, isCheckAccount))
    }

    /**
     * 放弃任务
     */
    fun giveUpTask(id: Int) {
        // Follows the same pattern, with only the task id in the array.
        requestAndExtendData(true, this,
            { ApiHolder.api.giveUpCpaTask(RequestGiveUpTaskBean(id)) }, mutableHomeGiveUpLiveData,
            arrayOf(id))
    }

    /**
     * 请求领取红包
     */
    fun requestReceiveReward() {
        // The receive call takes no task id, unlike the task list and give-up calls.
        request(false, this,
            { ApiHolder.api.receiveActivityRedPacket() }, taskRewardLiveData)
    }

    /**
     * 请求新用户活动红包详情
     */
    fun requestDetailData() {
        // The result lands in redPacketDetailLiveData, the instance getRedPacketDetail returns.
        request(false, this,
            { ApiHolder.api.getActivityRedPacketDetail() }, redPacketDetailLiveData)
    }

    fun getRedPacketDetail(): UnPeekLiveData<ActivityRedPacketDetailBean> {
        return redPacketDetailLiveData
    }

    fun getTaskList(): UnPeekLiveData<Array<TaskBean>> {
        return taskListLiveData
    }

    fun getTaskReward(): UnPeekLiveData<TaskRewardBean> {
        return taskRewardLiveData
    }

    /**
     * Narrows the return type so callers cannot post values through this getter.
     */
    fun getHomeGiveUpLiveData(): LiveData<HomeGiveUpResponseBean> {
        return mutableHomeGiveUpLiveData
    }

    fun getCpaTaskLiveData(): LiveData<CheckHaveUnderwayCPATaskResponseBean> {
        return mutableCpaTaskLiveData
    }

}
