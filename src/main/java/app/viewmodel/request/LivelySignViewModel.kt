/*
 * Sends each server call of the lively sign page through the shared request helper, together with
 * the UnPeekLiveData that helper is given for the result. Each getter returns its lazy holder, so
 * the page observes the same instance that requests write to. Errors from receiveReward are split
 * between this class's signErrorLiveData and the inherited mBaseErrorLiveData.
 */
package app.viewmodel.request

import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.fksj.bean.request.ReqSpeechVoiceInfoBean
import com.xz.fksj.bean.response.LivelySignActiveReceiveBean
import com.xz.fksj.bean.response.RequestTypeBean
import com.xz.fksj.bean.response.RespLivelySignDetailBean
import com.xz.fksj.bean.response.SpeechVoiceInfoBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request
import app.api.ApiHolder
import app.base.ErrorViewModel

/**
 * Requests of the lively sign page and their results.
 */
class LivelySignViewModel : ErrorViewModel() {
    val detailResult: UnPeekLiveData<RespLivelySignDetailBean> get() = detailLiveData
    /**
     * In this class, only receiveReward's error handler posts to this holder.
     */
    val errorResult get() = signErrorLiveData
    val activeReceiveResult get() = activeReceiveLiveData
    val reportResult get() = reportLiveData
    val detailLiveData by lazy { UnPeekLiveData<RespLivelySignDetailBean>() }
    val signErrorLiveData by lazy { UnPeekLiveData<ErrorDataBean>() }
    val activeReceiveLiveData by lazy { UnPeekLiveData<LivelySignActiveReceiveBean>() }
    val reportLiveData by lazy { UnPeekLiveData<Unit>() }
    val packetResult get() = packetLiveData
    val packetLiveData by lazy { UnPeekLiveData<RespLivelySignDetailBean.Packet>() }
    val speechVoiceResult get() = speechVoiceLiveData
    val speechVoiceLiveData by lazy { UnPeekLiveData<SpeechVoiceInfoBean>() }


    fun receiveLivelySign(id: Int) {
        request({
            ApiHolder.getApi().receiveLivelySign(RequestTypeBean(id))
        }, activeReceiveResult, showLoading = true)
    }

    /**
     * The holder carries Unit, so an observer gets the event but no payload.
     */
    fun reportLivelySign(id: Int) {
        request({
            ApiHolder.getApi().reportLivelySign(RequestTypeBean(id))
        }, reportResult, showLoading = false)
    }

    /** 领取奖励接口 */
    fun receiveReward(id: Int) {
        request({
            // The id is passed as the named packetNo argument, while the other two calls pass it
            // positionally as RequestTypeBean(id).
            ApiHolder.getApi().receiveLivelySignV2(RequestTypeBean(packetNo = id))
        }, packetResult, errorLiveData = {
            // these codes are reported to the page itself, the rest go to the common error handling
            if (it.code == 1009 || it.code == 1010 || it.code == 1707 || it.code == 1012 || it.code == 1011) {
                signErrorLiveData.postValue(it)
            } else {
                // For example, code 1010 is posted at the line above and code 1008 here.
                mBaseErrorLiveData.postValue(it)
            }
        }, showLoading = true)
    }

    /**
     * With the default of true the loading dialog is shown; passing false refreshes the data
     * without it.
     */
    fun requestLivelySignData(isShowDialog: Boolean = true) {
        request({
            ApiHolder.getApi().getLivelySignDetail()
        }, detailResult, showLoading = isShowDialog)
    }

    fun requestSpeechVoiceInfo() {
        request({
            ApiHolder.getApi().distributeVoice(ReqSpeechVoiceInfoBean(7))
        }, speechVoiceResult, showLoading = false)
    }
}
