/*
 * Runs the piggy-bank cash-out requests: each request method passes an ApiHolder.api call and a
 * target holder to the shared request helpers, and callers read results through the observe
 * accessors. Main info goes into a plain MutableLiveData, while freeze, confirm and cash-out
 * results go into UnPeekLiveData holders. Each request stands alone, with no required call order.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.fksj.bean.request.ReqConfirmCashOut
import com.xz.fksj.bean.request.ReqFreezeData
import com.xz.fksj.bean.request.RequestMoneyData
import com.xz.fksj.bean.response.ReceivePiggyBankResponseBean as PiggyBankCashOutDetailData
import com.xz.fksj.bean.response.PiggyBankFreezeData
import com.xz.fksj.bean.response.ReceivePiggyBankResponseBean
import com.xz.fksj.bean.response.RespConfirmCashOutData
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request
import com.xz.fksj.utils.requestAndExtendData

class ReceivePiggyBankViewModel : ErrorViewModel() {

    /**
     * Each holder is created lazily on first access by a request or an observer.
     */
    val piggyBankLiveData by lazy {
        MutableLiveData<ReceivePiggyBankResponseBean>()
    }

    val taskRewardLiveData by lazy {
        UnPeekLiveData<TaskRewardBean>()
    }

    val freezeLiveData by lazy {
        UnPeekLiveData<PiggyBankFreezeData>()
    }

    val cashOutLiveData by lazy {
        UnPeekLiveData<RespConfirmCashOutData>()
    }

    val errorLiveData by lazy { UnPeekLiveData<ErrorDataBean>() }

    /**
     * PiggyBankCashOutDetailData is an import alias of ReceivePiggyBankResponseBean, so this
     * carries the same type as piggyBankLiveData.
     */
    val piggyCashOutDetailLiveData by lazy {
        UnPeekLiveData<PiggyBankCashOutDetailData>()
    }

    val unitLiveData by lazy {
        UnPeekLiveData<Unit>()
    }

    fun requestMainData() {
        request({ ApiHolder.api.getPiggyBankCashOutInfo() }, piggyBankLiveData)
    }

    fun requestFreeze(id: Int, count: Int) {
        request({ ApiHolder.api.freezePiggyBank(ReqFreezeData(id, count)) }, freezeLiveData)
    }

    /**
     * Confirm failures go to errorLiveData rather than the base error holder; the positional false
     * and trailing id pass straight to requestAndExtendData.
     */
    fun requestConfirmCashOut(id: Int, money: String) {
        requestAndExtendData({
            ApiHolder.api.confirmPiggyBankCashOut(
                ReqConfirmCashOut(
                    id,
                    money
                )
            )
        }, cashOutLiveData, false, {
            errorLiveData.postValue(it)
        }, id)
    }

    fun requestCashOut(
        money: String,
        payType: Int,
    ) {
        // Success lands in taskRewardLiveData; failures split by code between the inherited
        // unPeekLiveData and mBaseErrorLiveData, so observeError never receives them.
        requestAndExtendData(
            { ApiHolder.api.cashOutPiggyBank(RequestMoneyData(money, payType)) }, taskRewardLiveData, showLoading = true, errorLiveData = {
                when (it.code) {
                    // these codes go to the base view model's dedicated error observer
                    1009, 1010, 1707, 1012, 1011 -> unPeekLiveData.postValue(
                        it
                    )
                    else -> mBaseErrorLiveData.postValue(it)
                }
            })
    }

    /**
     * Returns the same instance typed as read-only LiveData, so callers cannot post into it.
     */
    fun observePiggyBank(): LiveData<ReceivePiggyBankResponseBean> {
        return piggyBankLiveData
    }

    fun observeFreeze(): UnPeekLiveData<PiggyBankFreezeData> {
        return freezeLiveData
    }

    fun observeCashOut(): UnPeekLiveData<RespConfirmCashOutData> {
        return cashOutLiveData
    }

    fun observeTaskReward(): LiveData<TaskRewardBean> {
        return taskRewardLiveData
    }

    fun observeUnit(): UnPeekLiveData<Unit> {
        return unitLiveData
    }

    fun observeError(): UnPeekLiveData<ErrorDataBean> {
        return errorLiveData
    }
}
