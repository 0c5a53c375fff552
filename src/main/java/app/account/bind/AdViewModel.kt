/*
 * Sends ad-related network calls. Each public method builds a request bean and wraps one
 * ApiHolder.api call in a lambda. It hands that lambda, with a target UnPeekLiveData, to the
 * request or requestAndExtendData helper. Observers subscribe to the lazy fields to get dispatch
 * and report results, and signals for failure, channel-count and daily reports.
 */
package app.account.bind

import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.request.AdvertErrorRequestBean
import com.xz.fksj.bean.request.AdvertRequestBean
import com.xz.fksj.bean.request.ReqDailyTaskDouble
import com.xz.fksj.bean.response.AdvertReportResultBean
import com.xz.fksj.bean.response.AdvertResponseBean
import com.xz.fksj.bean.response.ChannelAdCountReportBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request
import com.xz.fksj.utils.requestAndExtendData

class AdViewModel : ErrorViewModel() {


    /**
     * Created lazily on first access. adResponse returns this same instance typed as
     * MutableLiveData, so both names observe one stream.
     */
    val adResponseLiveData: UnPeekLiveData<AdvertResponseBean> by lazy {
        UnPeekLiveData()
    }
    val adResponse: MutableLiveData<AdvertResponseBean> get() = adResponseLiveData

    val reportResultLiveData: UnPeekLiveData<AdvertReportResultBean> by lazy {
        UnPeekLiveData<AdvertReportResultBean>()
    }

    /**
     * Shares its instance with reportResultLiveData in the same way as adResponse.
     */
    val reportResult: MutableLiveData<AdvertReportResultBean> get() = reportResultLiveData

    //上报失败
    val errorReportLiveData: UnPeekLiveData<Unit> by lazy {
        UnPeekLiveData<Unit>()
    }

    val dailyPbLiveData: UnPeekLiveData<Unit> by lazy {
        UnPeekLiveData<Unit>()
    }

    val channelAdLiveData: UnPeekLiveData<Unit> by lazy {
        UnPeekLiveData<Unit>()
    }


    /**
     * adId is passed again as extra data with the response. On error, the error goes to the shared
     * base error stream and 0 is posted to the loading-dialog status.
     */
    fun adDispatch(adId: Int) {
        requestAndExtendData(
            false,
            { ApiHolder.api.distributeAd(AdvertRequestBean(adId)) },
            adResponseLiveData,
            arrayOf(adId), errorLiveData = {
                mBaseErrorLiveData.postValue(it)
                mLoadingDialogStatusLiveData.postValue(0)
            })


    }


    fun adErrorReport(
        failMsg: String,
        advertCode: String,
        errorCode: Int,
        errorType: Int
    ) {
        request(
            false,
            { ApiHolder.api.reportAdFailure(AdvertErrorRequestBean(failMsg, advertCode,errorCode, errorType)) },
            errorReportLiveData
        )
    }

    /**
     * Here adType, not adId, is passed as the extra data.
     */
    fun adReport(adId: Int, adType: Int, adSource: Int, adPosition: Int,adStatus: Int) {
        requestAndExtendData(
            false,
            { ApiHolder.api.reportAd(AdvertRequestBean(adId, adSource,adType, adPosition, adStatus)) },
            reportResultLiveData,arrayOf(adType)
        )

    }
    fun channelAdReport(advertCode:String, count: Int,type: Int) {
        request(
            false,
            { ApiHolder.api.reportChannelAdCount(ChannelAdCountReportBean(advertCode, count,type)) },
            channelAdLiveData
        )
    }



    /**
     * The request body is fixed, so every call sends ReqDailyTaskDouble(2).
     */
    fun dailyPbReport() {
        request(
            false,
            { ApiHolder.api.reportDailyTaskDouble(ReqDailyTaskDouble(2)) },
            dailyPbLiveData
        )
    }
}
