/*
 * Wraps a set of fragment, voice and keep-task API calls for one screen. Each public method hands
 * an ApiHolder.api call and a target live data to the request or requestAndExtendData helper. The
 * screen observes the getters at the end, which return the same lazily created instances as the
 * fields above them. Errors go to mBaseErrorLiveData or unPeekLiveData from ErrorViewModel. The
 * only state kept between calls is the record page counter.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.request.ReqSpeechVoiceInfoBean
import com.xz.fksj.bean.request.RequestBountyComposeBean
import com.xz.fksj.bean.request.RequestBountyReceiveRecordBean
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.request.RequestCpaTaskStatusBean
import com.xz.fksj.bean.request.RequestDialogDataBean
import com.xz.fksj.bean.request.RequestReceiveBountyBean
import com.xz.fksj.bean.request.RequestVoiceSuccessDataBean
import com.xz.fksj.bean.request.VoiceReportRequestBean
import com.xz.fksj.bean.response.BountyDialogBean
import com.xz.fksj.bean.response.CpaTaskStartResultBean
import com.xz.fksj.bean.response.CpaTaskStatusResultBean
import com.xz.fksj.bean.response.CrazyBountyComposeBean
import com.xz.fksj.bean.response.CrazyBountyDetailBean
import com.xz.fksj.bean.response.CrazyBountyReceiveBountyBean
import com.xz.fksj.bean.response.CrazyBountyReceiveRecordBean
import com.xz.fksj.bean.response.SpeechVoiceInfoBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.business.ReceiveRewardHelper
import com.xz.fksj.utils.request
import com.xz.fksj.utils.requestAndExtendData

/**
 * #Describe 神秘碎片
 */
class BountyChipViewModel : ErrorViewModel() {
    val detailLiveData by lazy { MutableLiveData<CrazyBountyDetailBean>() }
    val cpaStartLiveData by lazy { MutableLiveData<CpaTaskStartResultBean>() }
    val cpaStatusLiveData by lazy { MutableLiveData<CpaTaskStatusResultBean>() }
    val receiveBountyLiveData by lazy { MutableLiveData<CrazyBountyReceiveBountyBean>() }
    val composeLiveData by lazy { MutableLiveData<CrazyBountyComposeBean>() }
    val receiveRecordLiveData by lazy { UnPeekLiveData<CrazyBountyReceiveRecordBean>() }
    val bountyDialogLiveData by lazy { MutableLiveData<BountyDialogBean>() }

    /**
     * No getter exposes this, so what submitToken delivers here cannot be observed outside this
     * class.
     */
    private val tokenLiveData by lazy { MutableLiveData<Unit>() }
    private val unitLiveData by lazy { MutableLiveData<Unit>() }
    val cpaStatus:MutableLiveData<CpaTaskStatusResultBean> get() = cpaStatusLiveData
    /**
     * Same instance that submitDate targets.
     */
    val refresh:MutableLiveData<Unit> get() = unitLiveData
    fun receiveBounty(bountyId:Int,bountyType:Int = 0) = request(receiveBountyLiveData){
        ApiHolder.api.receiveFragment(RequestReceiveBountyBean(bountyId,bountyType))
    }
    fun submitToken(token:String,type:Int)= request(tokenLiveData){
        ApiHolder.api.reportVoice(RequestVoiceSuccessDataBean(token,type))
    }
    fun loadBountyDialog(type:Int) = request(bountyDialogLiveData){
        ApiHolder.api.getAppointPop(RequestDialogDataBean(type))
    }
    fun submitDate(date:String) = request(unitLiveData){
        ApiHolder.api.reportFragmentVoice(VoiceReportRequestBean(date))
    }
    val speechInfoLiveData by lazy { UnPeekLiveData<SpeechVoiceInfoBean>() }
    fun loadSpeechInfo() = request(speechInfoLiveData) {
        ApiHolder.api.distributeVoice(ReqSpeechVoiceInfoBean(2))
    }

    /**
     * On failure, the detail is reloaded with its default arguments before the error is forwarded
     * to mBaseErrorLiveData.
     */
    fun startCpaTask(bountyId: Int) = request(cpaStartLiveData, true, {
        loadBountyDetail()
        mBaseErrorLiveData.postValue(it)
    }) {
        ApiHolder.api.startKeepTask(RequestCpaTaskBean(bountyId))
    }
    fun loadCpaStatus(bountyId: Int,id:Int) = request(cpaStatusLiveData){
        ApiHolder.api.reportKeepTask(RequestCpaTaskStatusBean(bountyId,id))
    }

    /**
     * Failure codes that ReceiveRewardHelper recognises go to unPeekLiveData instead of the
     * general error stream, and num is passed to requestAndExtendData as extra data.
     */
    fun composeBounty(id:Int,num:Int) = requestAndExtendData(composeLiveData, true, {
        if (ReceiveRewardHelper.isReceiveRewardErrorCode(it.code)) {
            unPeekLiveData.postValue(it)
        } else {
            mBaseErrorLiveData.postValue(it)
        }
    }, num){
        ApiHolder.api.composeFragment(RequestBountyComposeBean(id,num))
    }

    /**
     * The three parameters are passed through unchanged as extra data. Called with no arguments,
     * as from startCpaTask's error handler, they are false, 0 and "0".
     */
    fun loadBountyDetail(onlyStatus:Boolean = false,groupId:Int = 0, money:String = "0") = requestAndExtendData(detailLiveData, false, null, onlyStatus, groupId, money){
        ApiHolder.api.getFragmentIndex()
    }
    private var pageIndex = 1
    private var pageSize = 10
    /**
     * A refresh resets to page 1, and any other call advances first. So on a new instance
     * loadReceiveRecord() asks for page 2, while loadReceiveRecord(true) then loadReceiveRecord()
     * asks for 1 and then 2, each with pageSize 10.
     */
    fun loadReceiveRecord(isRefresh: Boolean = false) {
        if (isRefresh) pageIndex = 1 else pageIndex++
        val page = pageIndex
        request(receiveRecordLiveData) {
            ApiHolder.api.getFragmentRecords(RequestBountyReceiveRecordBean(page, pageSize))
        }
    }



    val composeResult:MutableLiveData<CrazyBountyComposeBean> get() = composeLiveData

    val detail:MutableLiveData<CrazyBountyDetailBean> get() = detailLiveData
    val dialog:MutableLiveData<BountyDialogBean> get() = bountyDialogLiveData
    val receiveBounty:MutableLiveData<CrazyBountyReceiveBountyBean> get() = receiveBountyLiveData
    /**
     * Compiles only because UnPeekLiveData is a MutableLiveData, and the returned object is still
     * the UnPeekLiveData instance that loadReceiveRecord targets.
     */
    val receiveRecord:MutableLiveData<CrazyBountyReceiveRecordBean> get() = receiveRecordLiveData
    val speechInfo:UnPeekLiveData<SpeechVoiceInfoBean> get() = speechInfoLiveData
    val cpaStart:MutableLiveData<CpaTaskStartResultBean> get() = cpaStartLiveData
}
