package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.request.RequestCardListBean
import com.xz.fksj.bean.response.UserCardResponseBean
import com.xz.fksj.utils.request

/**
 * 卡券中心：当前卡券（useStatus 1）与已使用卡券（useStatus 2）列表
 */
class CardCenterViewModel : ErrorViewModel() {

    private val cardListLiveData by lazy { MutableLiveData<UserCardResponseBean>() }

    fun getCardListLiveData(): LiveData<UserCardResponseBean> = cardListLiveData

    /**
     * Loads the first page of the cards with the given useStatus; the result replaces the list.
     */
    fun refreshCardList(useStatus: Int, isShowLoading: Boolean) {
        request(isShowLoading, { ApiHolder.api.getUserCardList(RequestCardListBean(useStatus, 1)) }, cardListLiveData)
    }
}
