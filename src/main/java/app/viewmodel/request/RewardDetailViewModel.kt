/*
 * Loads a paged list of reward details on an IO coroutine, decrypting and parsing each page before
 * posting it to a LiveData. A counter tracks the current page, and each load either resets it or
 * advances it. Server errors are reported through the inherited error LiveData.
 */
package app.viewmodel.request

import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.RequestPiggyBankDetail
import com.xz.fksj.bean.response.RewardDetailBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RewardDetailViewModel : ErrorViewModel() {
    /**
     * This starts at 0, so a first call without refresh also asks for page 1.
     */
    private var pageIndex = 0
    private val rewardDetailStore by lazy { UnPeekLiveData<RewardDetailBean>() }
    fun getRewardDetailLiveData(): UnPeekLiveData<RewardDetailBean> = rewardDetailStore
    fun loadRewardDetail(refresh: Boolean = false) {
        if (refresh) {
            pageIndex = 1
        } else {
            pageIndex++
        }
        // The page is copied before launching, so the request uses this call's page even if
        // another call changes pageIndex meanwhile.
        val page = pageIndex
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val rewardDetailResponse =
                    ApiHolder.api.getObtainRedPacketList(RequestPiggyBankDetail(page))
                try {
                    val rewardDetailBean =
                        GsonUtils.gson.fromJson(rewardDetailResponse.data.decrypt(), RewardDetailBean::class.java)
                    rewardDetailStore.postValue(rewardDetailBean)
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (e: Throwable) {
                    e.externalExceptionProcess(mLoadingStatusLiveData)
                }
            } catch (e: ResponseErrorException) {
                // This steps the counter back so the next non-refresh call retries the same page;
                // for example, a failed page 3 leaves pageIndex at 2, and the next load asks for 3
                // again.
                pageIndex--
                mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
            } catch (e: Throwable) {
                e.externalExceptionProcess(mLoadingStatusLiveData)
            }
        }
    }
}
