/*
 * Holds the home screen's data in lazily created LiveData holders and fills them through the
 * shared request and requestAndExtendData helpers. Each requestX method passes one holder, plus a
 * block that makes the call, to a helper. The screen reads the same holder through the matching
 * getter. Because every getter reads the same lazy value, observers and requests share one holder
 * for each kind of data.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.request.RequestDispatchTaskBean
import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.bean.response.HomeDetailResponseBean
import com.xz.fksj.bean.response.HomeSignDialogBean
import com.xz.fksj.bean.response.NewUserTaskDataBean
import com.xz.fksj.bean.response.RedPacketTaskData
import com.xz.fksj.bean.response.SpeechVoiceInfoBean
import com.xz.fksj.bean.response.TaskDispatchResponseBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request
import com.xz.fksj.utils.requestAndExtendData

/**
 * requestTaskDispatch calls requestAndExtendData on this instance, so the helpers take this view
 * model as their receiver.
 */
class HomeViewModel : ErrorViewModel() {
    /**
     * 主界面详情
     */
    private val homeDetail = lazy { MutableLiveData<HomeDetailResponseBean>() }

    /**
     * 派发任务
     */
    private val taskDispatch = lazy { MutableLiveData<TaskDispatchResponseBean>() }

    /**
     * 新人任务
     */
    private val newUserTask = lazy { UnPeekLiveData<NewUserTaskDataBean>() }

    /**
     * 每日签到弹窗
     */
    private val signDialog = lazy { MutableLiveData<HomeSignDialogBean>() }

    /**
     * A lazy holder is built on the first read of its value, and every later read returns that
     * same instance, so a holder nothing touches is never created.
     */
    private val taskReward = lazy { MutableLiveData<TaskRewardBean>() }

    /**
     * A Unit holder carries no data, so only the fact that a value is emitted matters;
     * requestRefreshSignal is the only method here that passes it to a helper.
     */
    private val refreshSignal = lazy { UnPeekLiveData<Unit>() }

    private val speechVoiceInfo = lazy { UnPeekLiveData<SpeechVoiceInfoBean>() }

    private val redPacketTask = lazy { UnPeekLiveData<RedPacketTaskData>() }

    private val custom2Info = lazy { MutableLiveData<CheckHaveUnderwayCPATaskResponseBean>() }

    /**
     * Like refreshSignal, this holder carries no data; requestDispatchSignal is the only method
     * here that passes it to a helper.
     */
    private val dispatchSignal = lazy { UnPeekLiveData<Unit>() }

    /**
     * income is used twice: inside the block for receiveSignReward, and again as the extra
     * argument after the block. The first argument is the literal true.
     */
    fun requestTaskReward(income: Int) {
        requestAndExtendData(
            true,
            getTaskReward(),
            { receiveSignReward(income) },
            income
        )
    }

    /**
     * isAd fills the first argument slot, and adPosType is the extra argument. income reaches only
     * redPacketOpenCoroutine.
     */
    fun requestRedPacketTask(income: Int, adPosType: Int, isAd: Boolean) {
        requestAndExtendData(
            isAd,
            getRedPacketTask(),
            { redPacketOpenCoroutine(income) },
            adPosType
        )
    }

    /**
     * Both getters return one object, so getTaskRewardLiveData() === getTaskReward().
     */
    fun getTaskRewardLiveData(): MutableLiveData<TaskRewardBean> {
        return getTaskReward()
    }

    fun getTaskReward(): MutableLiveData<TaskRewardBean> {
        return taskReward.value
    }

    fun getRedPacketTaskLiveData(): UnPeekLiveData<RedPacketTaskData> {
        return getRedPacketTask();
    }

    fun getRedPacketTask(): UnPeekLiveData<RedPacketTaskData> {
        return redPacketTask.value
    }

    fun getHomeDetail(): MutableLiveData<HomeDetailResponseBean> {
        return homeDetail.value
    }

    fun getTaskDispatch(): MutableLiveData<TaskDispatchResponseBean> {
        return taskDispatch.value
    }

    /**
     * 请求主界面详情
     */
    fun requestHomeDetail(showFullScreenLoading: Boolean = false) {
        request(
            showFullScreenLoading,
            getHomeDetail(),
            { MainDetailCoroutine() }
        )
    }

    fun getNewUserTaskLiveData(): UnPeekLiveData<NewUserTaskDataBean> {
        return getNewUserTask()
    }

    /**
     * 请求新人任务
     */
    fun requestNewUserTask(
        showFullScreenLoading: Boolean = false,
        isVideo: Boolean = false,
        isShowReward: Boolean = true
    ) {
        // The two extra values follow the block in this order, and default to false for isVideo
        // and true for isShowReward.
        requestAndExtendData(
            showFullScreenLoading,
            getNewUserTask(),
            { NewUserTaskCoroutine() },
            isVideo,
            isShowReward
        )

    }

    fun getNewUserTask(): UnPeekLiveData<NewUserTaskDataBean> {
        return newUserTask.value
    }

    fun getSignDialogLiveData(): MutableLiveData<HomeSignDialogBean> {
        return getSignDialog();
    }

    fun getSignDialog(): MutableLiveData<HomeSignDialogBean> {
        return signDialog.value;
    }

    /**
     * 立即签到
     */
    fun doSign() {
        // The sign-in call uses the same holder as the daily sign dialog data.
        request(false, getSignDialog(), { ApiHolder.api.signIn() })
    }


    /**
     * This is typed as read-only LiveData, but it returns the same MutableLiveData that
     * requestTaskDispatch passes to the helper.
     */
    fun getTaskDispatchLiveData(): LiveData<TaskDispatchResponseBean> {
        return getTaskDispatch()
    }

    fun requestTaskDispatch(
        moneyIds: String,
        typeIds: String,
        materialId: Int,
        showFullScreenLoading: Boolean
    ) {
        this.requestAndExtendData(
            showFullScreenLoading,
            getTaskDispatch(),
            {
                // The request bean is built inside the block, so a new one is made each time the
                // helper runs the block.
                val requestDispatchTaskBean =
                    RequestDispatchTaskBean(moneyIds, typeIds, materialId);
                ApiHolder.api.distributeHomeTask(
                    requestDispatchTaskBean
                )

            },
            typeIds
        )

    }

    fun getSpeechVoiceInfoLiveData(): UnPeekLiveData<SpeechVoiceInfoBean> {
        return getSpeechVoiceInfo();
    }

    fun requestSpeechVoice() {
        request(
            false,
            getSpeechVoiceInfo(),
            { speechInfoCoroutine() }
        )
    }

    fun getSpeechVoiceInfo(): UnPeekLiveData<SpeechVoiceInfoBean> {
        return speechVoiceInfo.value;
    }


    fun getDispatchSignalLiveData(): UnPeekLiveData<Unit> {
        return getDispatchSignal();
    }

    fun requestDispatchSignal() {
        request(
            false,
            getDispatchSignal(),
            { reportAndGetActivityRedPacket() }
        )
    }

    fun getDispatchSignal(): UnPeekLiveData<Unit> {
        return dispatchSignal.value;
    }


    fun getRefreshSignal(): UnPeekLiveData<Unit> {
        return refreshSignal.value;
    }


    fun requestRefreshSignal() {
        // This call passes true as the first argument, while requestDispatchSignal passes false.
        request(true, getRefreshSignal(), { ReportPiggyBankCoroutine() })
    }

    /**
     * This returns the same MutableLiveData as getHomeDetail, but only its read-only LiveData type
     * is exposed.
     */
    fun getHomeDetailLiveData(): LiveData<HomeDetailResponseBean> {
        return getHomeDetail();
    }
}
