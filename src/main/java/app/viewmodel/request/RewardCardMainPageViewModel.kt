/*
 * Holds two UnPeekLiveData streams, one for the collect-card index data and one for the
 * reward-money result, and fills them through the request helpers. Screens observe the streams
 * through the read-only getters, then call requestMainData or requestGetReward to start a fetch.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.request.CollectCardRewardRequestBean
import com.xz.fksj.bean.response.GetRewardCardMoneyResponse
import com.xz.fksj.bean.response.RewardCardMainResponseBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request
import com.xz.fksj.utils.requestAndExtendData

class RewardCardMainPageViewModel : ErrorViewModel() {

    /**
     * Created lazily on first access, so the getter and the request method work with the same
     * instance.
     */
    val mainDataLiveData: UnPeekLiveData<RewardCardMainResponseBean> by lazy { UnPeekLiveData() }
    val moneyLiveData: UnPeekLiveData<GetRewardCardMoneyResponse> by lazy { UnPeekLiveData() }

    /**
     * Returned as plain LiveData so observers can read but not post values.
     */
    fun getMoneyData():LiveData<GetRewardCardMoneyResponse>{
        return moneyLiveData
    }

    fun getMainData(): LiveData<RewardCardMainResponseBean> {
        return mainDataLiveData
    }

    fun requestMainData() {
        val liveData: UnPeekLiveData<RewardCardMainResponseBean> = mainDataLiveData
        this.request(
            false,
            { ApiHolder.api.getCollectCardIndex() },
            liveData
        )
    }

    fun requestGetReward(bullet: Int) {
        val liveData: UnPeekLiveData<GetRewardCardMoneyResponse> = moneyLiveData
        // The bullet value goes into the request body and also, as a one-element array, to
        // requestAndExtendData. The first argument is true here but false in requestMainData.
        this.requestAndExtendData(
            true,
            { ApiHolder.api.receiveCollectCard(CollectCardRewardRequestBean(bullet)) },
            liveData,
            arrayOf(
                bullet
            )
        )
    }

}
