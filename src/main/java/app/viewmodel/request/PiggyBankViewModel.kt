/*
 * Holds the live data a piggy-bank screen observes and fills each one from an ApiHolder.api call
 * through the shared request or requestAndExtendData helpers. Each public method hands the helper
 * an API lambda, the target live data and an error callback. Home, bonus-list and reward-list
 * failures go to the inherited mBaseErrorLiveData, while the two claim calls report to this
 * class's own errorData. The reward list keeps a page counter between calls, so refresh and
 * load-more calls share that state.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.fksj.bean.request.ReqReceiveFreezeBonusData
import com.xz.fksj.bean.request.ReqSpeechVoiceInfoBean
import com.xz.fksj.bean.request.RequestPiggyBankRewardData
import com.xz.fksj.bean.request.RequestReceiveBonusData
import com.xz.fksj.bean.response.PiggyBankBonusData
import com.xz.fksj.bean.response.ReceivePiggyBankResponseBean as PiggyBankCashOutDetailData
import com.xz.fksj.bean.response.PiggyBankHomeData
import com.xz.fksj.bean.response.PiggyBankRewardListData
import com.xz.fksj.bean.response.ReceiveBonusResponseBean
import com.xz.fksj.bean.response.SpeechVoiceInfoBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request
import com.xz.fksj.utils.requestAndExtendData

class PiggyBankViewModel : ErrorViewModel() {

    /**
     * Each holder is created lazily on first access, so the getter and the request methods always
     * share one instance.
     */
    private val homeLiveData by lazy { UnPeekLiveData<PiggyBankHomeData>() }

    private val bonusLiveData by lazy { UnPeekLiveData<PiggyBankBonusData>() }

    private val rewardListLiveData by lazy { UnPeekLiveData<PiggyBankRewardListData>() }

    private val cashOutDetailLiveData by lazy { UnPeekLiveData<PiggyBankCashOutDetailData>() }

    /**
     * The JVM getter of this private property is named errorLiveDataValue instead of the default
     * getErrorLiveData.
     */
    @get:JvmName("errorLiveDataValue") private val errorLiveData by lazy { MutableLiveData<ErrorDataBean>() }

    private val receiveBonusLiveData by lazy { UnPeekLiveData<ReceiveBonusResponseBean>() }

    private val speechVoiceLiveData by lazy { UnPeekLiveData<ErrorDataBean>() }

    private val voiceInfoLiveData by lazy { UnPeekLiveData<SpeechVoiceInfoBean>() }
    private val receiveFreezeLiveData by lazy { UnPeekLiveData<ReceiveBonusResponseBean>() }
    /**
     * Last page requested; it is 0 until the first reward-list load, and a refresh resets it to 1.
     */
    private var pageIndex = 0

    val bonusData: UnPeekLiveData<PiggyBankBonusData> get() = bonusLiveData

    /**
     * Exposed read-only, so observers cannot post to it; only the two claim methods write here.
     */
    val errorData: LiveData<ErrorDataBean> get() = errorLiveData

    val homeData: UnPeekLiveData<PiggyBankHomeData> get() = homeLiveData

    val receiveBonusData: UnPeekLiveData<ReceiveBonusResponseBean> get() = receiveBonusLiveData

    val receiveFreezeData: UnPeekLiveData<ReceiveBonusResponseBean> get() = receiveFreezeLiveData

    val rewardListData: UnPeekLiveData<PiggyBankRewardListData> get() = rewardListLiveData

    val voiceInfoData: UnPeekLiveData<SpeechVoiceInfoBean> get() = voiceInfoLiveData

    /**
     * 获取首页数据
     */
    fun loadHomeIndex() {
        // Failures are posted to the base class's error live data rather than to errorData.
        request(
            {
                ApiHolder.api.getPiggyBankIndex()
            },
            homeLiveData,
            false,
            errorLiveData = {
                mBaseErrorLiveData.postValue(it)
            }
            ,
        )
    }

    /**
     * 获取奖励列表
     */
    fun loadBonusList() {
        request(
            {
                ApiHolder.api.getPiggyBankBonusList()
            },
            bonusLiveData,
            false,
            errorLiveData = {
                mBaseErrorLiveData.postValue(it)
            }
            ,
        )
    }

    /**
     * 领取金币
     */
    fun receiveBonus(id:Int,chainId:Int) {
        // Only id goes into the request body; chainId travels beside it as extend data for the
        // helper.
        requestAndExtendData(
            {
                ApiHolder.api.receivePiggyBankBonus(RequestReceiveBonusData(id))
            },
            receiveBonusLiveData,
            false,
            extendData = *arrayOf(chainId),
            errorLiveData = {
                errorLiveData.postValue(it)
            }
        )
    }

    /**
     * 领取冻结金币
     */
    fun receiveFreezeBonus(chainId:Int) {
        // Unlike receiveBonus, chainId is the request body itself and no extend data is passed.
        requestAndExtendData(
            {
                ApiHolder.api.receiveFreezeBonus(ReqReceiveFreezeBonusData(chainId))
            },
            receiveFreezeLiveData,
            false,
            errorLiveData = {
                errorLiveData.postValue(it)
            }
        )
    }


    /**
     * 获取奖励列表
     */
    fun loadRewardList(itemId:Int,isRefresh:Boolean) {
        // Example: after pages 1 and 2 load, pageIndex is 2; load-more sets 3, and refresh goes
        // back to 1.
        if (isRefresh){
            pageIndex = 1
        }else{
            pageIndex += 1
        }
        // Copied to a local so the lambda sends this call's page even if pageIndex changes before
        // it runs.
        val page = pageIndex
        // On failure pageIndex is decremented so the next load-more asks for the same page again;
        // a failed refresh leaves 0, so the next load-more requests page 1.
        request(
            {
                ApiHolder.api.getPiggyBankRewardList(RequestPiggyBankRewardData(itemId,page))
            },
            rewardListLiveData,
            false,
            errorLiveData = {
                pageIndex --
                mBaseErrorLiveData.postValue(it)
            }
            ,
        )
    }

    /**
     * 获取语音内容
     */
    fun loadSpeechVoiceInfo() {
        // No error callback is passed here, unlike the other loaders.
        request(
            {
                ApiHolder.api.distributeVoice(ReqSpeechVoiceInfoBean(1))
            },
            voiceInfoLiveData,
            false,
        )
    }


}
