/*
 * Wraps a set of server calls, each made through ApiHolder.api inside the shared request or
 * requestAndExtendData helper, which is also given the LiveData that receives the result. Each
 * call has its own LiveData, created lazily, and a matching observe method. A screen subscribes
 * with an observe method and triggers the call, and the holder is created by whichever of the two
 * runs first. The requestAndExtendData calls also hand extra values, such as ids, to the helper
 * along with the response.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.net.ErrorDataBean
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.request.HomeGiveUpResponseBean
import com.xz.fksj.bean.request.ReqSpeechVoiceInfoBean
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.request.RequestGiveUpTaskBean
import com.xz.fksj.bean.request.RequestMellaFenRewardBean
import com.xz.fksj.bean.request.RequestPageBean
import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.bean.response.MellaFenDetailResponseBean
import com.xz.fksj.bean.response.MellaFenDrawRewardBean
import com.xz.fksj.bean.response.MellaFenUserPacketHisResponseBean
import com.xz.fksj.bean.response.RetryRandRewardBean
import com.xz.fksj.bean.response.TaskDispatchResponseBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request
import com.xz.fksj.utils.requestAndExtendData

class ClockInViewModel : ErrorViewModel() {
    private val detailLiveData by lazy { MutableLiveData<MellaFenDetailResponseBean>() }
    private val userPacketHisLiveData by lazy { MutableLiveData<MellaFenUserPacketHisResponseBean>() }
    private val giveUpLiveData by lazy { UnPeekLiveData<HomeGiveUpResponseBean>() }
    private val taskDispatchLiveData by lazy { MutableLiveData<TaskDispatchResponseBean>() }
    /**
     * This and cpaTaskLiveData carry the same response type but are separate streams: this one is
     * fed only by checkHaveUnderwayCPATask, and cpaTaskLiveData only by queryCpaTask.
     */
    private  val underwayTaskLiveData by lazy { UnPeekLiveData<CheckHaveUnderwayCPATaskResponseBean>() }
    private val drawRewardLiveData by lazy { MutableLiveData<MellaFenDrawRewardBean>() }
    private val retryRewardLiveData by lazy { MutableLiveData<RetryRandRewardBean>() }
    private val cpaTaskLiveData by lazy { UnPeekLiveData<CheckHaveUnderwayCPATaskResponseBean>() }


    /**
     * 随机发放任务
     */
    fun dispatchTask(randRatio: Int) = request(
        {
            // Builds the same request body as drawReward but calls a different endpoint, and
            // passes true as the helper's third argument where drawReward passes false.
            ApiHolder.api.distributeDraw(RequestMellaFenRewardBean(randRatio))
        },
        taskDispatchLiveData, true, null
    )

    /**
     * Returned as the mutable type, so callers can also set values on it, as with the other
     * observe methods typed MutableLiveData.
     */
    fun observeTaskDispatch(): MutableLiveData<TaskDispatchResponseBean> = taskDispatchLiveData

    fun queryCpaTask(id: Int) = requestAndExtendData(
        {
            // The body is built with no arguments, so id never reaches the server; it is only
            // handed to the helper as extra data.
            ApiHolder.api.distributeVoice(ReqSpeechVoiceInfoBean())
        },
       cpaTaskLiveData, false, null, id
    )

    fun observeCpaTask(): UnPeekLiveData<CheckHaveUnderwayCPATaskResponseBean> = cpaTaskLiveData

    fun drawReward(randRatio: Int, onError: ((ErrorDataBean?) -> Unit)?=null) = request(
        {
            // onError defaults to null and is passed straight to the helper, the same as the
            // literal null in calls that take no handler.
            ApiHolder.api.randDrawReward(RequestMellaFenRewardBean(randRatio))
        },
        drawRewardLiveData, false, onError
    )

    fun observeDrawReward(): MutableLiveData<MellaFenDrawRewardBean> = drawRewardLiveData

    fun retryReward(orderId: Int, times: Int, onError: ((ErrorDataBean?) -> Unit)?=null) = request(
        {
            // Uses the two-argument form of the request bean, orderId then times, unlike the
            // single-value form in dispatchTask and drawReward.
            ApiHolder.api.reRandDrawReward(RequestMellaFenRewardBean(orderId, times))
        },
        retryRewardLiveData, false, onError
    )

    fun observeRetryReward(): MutableLiveData<RetryRandRewardBean> = retryRewardLiveData

    fun requestGiveUp(orderId: Int) = requestAndExtendData(
        {
            ApiHolder.api.giveUpCpaTask(RequestGiveUpTaskBean(orderId))
        },
        giveUpLiveData, true, null, orderId
    )

    fun observeGiveUp(): LiveData<HomeGiveUpResponseBean> = giveUpLiveData

    fun checkHaveUnderwayCPATask(id: Int, type: Int, isCheckRelatedTask: Boolean = false) {
        // Wrapped in a block body, so this method returns Unit, unlike the other calls. id, type
        // and isCheckRelatedTask are passed on to the helper in that order.
        requestAndExtendData(
            {
                ApiHolder.api.startCpaCheck(RequestCpaTaskBean(id))
            },
            underwayTaskLiveData, true, null,
            id,type,isCheckRelatedTask
        )
    }

    fun observeUnderwayTask(): LiveData<CheckHaveUnderwayCPATaskResponseBean> = underwayTaskLiveData

    /**
     * 任务详情
     */
    fun getDetail() = request({
        ApiHolder.api.getDrawPoolInfo()
    }, detailLiveData, false, null)

    fun observeDetail(): MutableLiveData<MellaFenDetailResponseBean> = detailLiveData

    /**
     * Every page, which defaults to 1, is delivered through the same userPacketHisLiveData.
     */
    fun fetchUserPacketHis(page: Int = 1) = request({
        ApiHolder.api.getDrawRewardList(RequestPageBean(page))
    }, userPacketHisLiveData, false, null)

    fun observeUserPacketHis(): MutableLiveData<MellaFenUserPacketHisResponseBean> = userPacketHisLiveData
}
