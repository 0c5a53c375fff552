/*
 * Each request method sends one reward-card call through ApiHolder.api and routes the response
 * into its own LiveData, which screens watch through the matching getter. The shared request or
 * requestAndExtendData helper receives the target LiveData and a block that makes the API call.
 * Two methods also pass an optional errorListener. No other state is kept, so the calls carry no
 * ordering rule between them.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.fksj.bean.request.HomeGiveUpResponseBean
import com.xz.fksj.bean.request.RequestMellaFenRewardBean
import com.xz.fksj.bean.request.RequestGiveUpTaskBean
import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.bean.response.MellaFenDrawRewardBean
import com.xz.fksj.bean.response.MellaFenReceiveRewardBean
import com.xz.fksj.bean.response.RetryRandRewardBean
import com.xz.fksj.bean.response.TaskDispatchResponseBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request
import com.xz.fksj.utils.requestAndExtendData
import app.api.ApiHolder
import app.base.ErrorViewModel

class MellaFenRewardCardViewModel : ErrorViewModel() {

    private val mellaFenDrawLiveData by lazy { MutableLiveData<MellaFenDrawRewardBean>() }
    /**
     * The getter returns the MutableLiveData itself, so callers can post to it as well as observe
     * it.
     */
    val getMellaFenDrawLiveData get() = mellaFenDrawLiveData

    private val taskDispatchLiveData by lazy { UnPeekLiveData<TaskDispatchResponseBean>() }
    /**
     * Typed as LiveData, so outside code can only observe this UnPeekLiveData.
     */
    val getTaskDispatchLiveData: LiveData<TaskDispatchResponseBean> get() = taskDispatchLiveData

    private val retryRandLiveData by lazy { MutableLiveData<RetryRandRewardBean>() }
    val getRetryRandLiveData get() = retryRandLiveData

    private val mellaFenReceiveLiveData by lazy { MutableLiveData<MellaFenReceiveRewardBean>() }
    val getMellaFenReceiveLiveData get() = mellaFenReceiveLiveData

    private val homeGiveUpLiveData by lazy { MutableLiveData<HomeGiveUpResponseBean>() }
    val getHomeGiveUpLiveData: LiveData<HomeGiveUpResponseBean> get() = homeGiveUpLiveData

    // Not read by any request of this model
    private val checkHaveUnderwayCPATaskLiveData by lazy {
        MutableLiveData<CheckHaveUnderwayCPATaskResponseBean>()
    }


    fun requestHomeGiveUp(fromType: Int) {
        val liveData = homeGiveUpLiveData
        // fromType goes both into the request body and into extendData; the spread operator turns
        // the array into vararg arguments.
        requestAndExtendData(liveData, extendData = *arrayOf(fromType)) {
            ApiHolder.api.giveUpCpaTask(RequestGiveUpTaskBean(fromType))
        }
    }

    /**
     * The id is sent as poolId. A null errorListener is passed through unchanged.
     */
    fun requestMellaFenDraw(
            id: Int, errorListener: ((ErrorDataBean) -> Unit)?
    ) {
        val liveData = mellaFenDrawLiveData
        request(
            liveData, showLoading = false,
            errorListener = errorListener
        ) {
            ApiHolder.api.randDrawReward(RequestMellaFenRewardBean(poolId = id))
        }
    }


    fun requestTaskDispatch(id: Int) {
        val liveData = taskDispatchLiveData
        request(liveData, showLoading = false) {
            ApiHolder.api.distributeDraw(RequestMellaFenRewardBean(poolId = id))
        }
    }


    /**
     * reportId is sent in the poolId field, not a separate report field.
     */
    fun requestMellaFenReceive(reportId: Int) {
        val liveData = mellaFenReceiveLiveData
        request(liveData, showLoading = false) {
            ApiHolder.api.receiveDrawReward(
                RequestMellaFenRewardBean(poolId = reportId)
            )
        }
    }


    fun requestRetryRandDraw(
            isEnding: Int, id: Int, errorListener: ((ErrorDataBean) -> Unit)?
    ) {
        val liveData = retryRandLiveData
        request(
            liveData, showLoading = false,
            errorListener = errorListener
        ) {
            // The mapping is crossed: isEnding fills poolId and id fills recordId, so a call with
            // isEnding=1 and id=42 sends poolId=1 and recordId=42.
            ApiHolder.api.reRandDrawReward(RequestMellaFenRewardBean(recordId = id, poolId = isEnding))
        }
    }


}
