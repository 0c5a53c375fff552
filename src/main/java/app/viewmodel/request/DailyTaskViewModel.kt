/*
 * Loads and reports daily-task data for one screen. Each public method launches a coroutine on the
 * IO dispatcher and calls one ApiHolder.api endpoint. It decrypts the response's data string,
 * parses it with Gson and posts the bean on that method's own UnPeekLiveData, then posts
 * RequestStatusBean(1) to the inherited loading-status stream. A ResponseErrorException becomes an
 * ErrorDataBean on an error stream, while any other failure, and any decrypt or parse error, goes
 * to externalExceptionProcess. The only mutable field is page, which requestGoldDetail moves for
 * paging.
 */
package app.viewmodel.request

import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.DailyTaskCashType
import com.xz.fksj.bean.request.ReqDailyTaskDouble
import com.xz.fksj.bean.request.ReqSpeechVoiceInfoBean
import com.xz.fksj.bean.request.RequestPiggyBankDetail
import com.xz.fksj.bean.response.RespDailyTaskIndexBean
import com.xz.fksj.bean.response.RespGoldDetailBean
import com.xz.fksj.bean.response.RespReportDailyTaskData
import com.xz.fksj.bean.response.SpeechVoiceInfoBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The loading, loading-dialog and base error streams used below come from ErrorViewModel.
 */
class DailyTaskViewModel : ErrorViewModel() {

    /**
     * Starts at 0, so the first gold-detail call asks for page 1 whether or not it is a refresh.
     */
    private var page = 0

    /**
     * Each stream is created lazily on first access, so an observer and a posting coroutine both
     * get the same instance.
     */
    val indexLiveData: UnPeekLiveData<RespDailyTaskIndexBean> by lazy { UnPeekLiveData() }
    val reportLiveData: UnPeekLiveData<RespReportDailyTaskData> by lazy { UnPeekLiveData() }
    val goldReportLiveData: UnPeekLiveData<RespReportDailyTaskData> by lazy { UnPeekLiveData() }
    val speechLiveData: UnPeekLiveData<SpeechVoiceInfoBean> by lazy { UnPeekLiveData() }
    val goldDetailLiveData: UnPeekLiveData<RespGoldDetailBean> by lazy { UnPeekLiveData() }
    val rewardLiveData: UnPeekLiveData<TaskRewardBean> by lazy { UnPeekLiveData() }
    /**
     * Receives only the cash-exchange errors whose codes are listed in requestCashReward; all
     * other response errors go to mBaseErrorLiveData.
     */
    val errorLiveData: UnPeekLiveData<ErrorDataBean> by lazy { UnPeekLiveData() }
    /**
     * Carries a single refreshed Task from requestDailyTask, unlike indexLiveData, which carries
     * the whole index bean.
     */
    val taskLiveData: UnPeekLiveData<RespDailyTaskIndexBean.Task> by lazy { UnPeekLiveData() }

    /**
     * 获取语音播报配置信息
     */
    fun requestSpeechVoiceInfo() {
        viewModelScope.launch(Dispatchers.IO){
            // runCatching sends both network exceptions and server error responses to onFailure
            // instead of letting them escape the coroutine.
            kotlin.runCatching {
                ApiHolder.api.distributeVoice(ReqSpeechVoiceInfoBean(6))
            }.onSuccess {
                // Decrypt and parse run inside try, so a bad payload is reported through
                // externalExceptionProcess rather than onFailure.
                try {
                    //解密数据
                    val decryptText = decrypt(it.data)
                    speechLiveData.postValue(GsonUtils.gson.fromJson(decryptText, SpeechVoiceInfoBean::class.java))
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (ex: Throwable) {
                    externalExceptionProcess(ex, mLoadingStatusLiveData)
                }
            }.onFailure {
                // A server-side error keeps its code and message; anything else is treated as an
                // unexpected exception.
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 刷新任务
     */
    fun requestDailyTask(){
        viewModelScope.launch(Dispatchers.IO){
            kotlin.runCatching {
                // The dialog signal -1 is posted before the call, so it is sent even when the
                // request throws at once.
                mLoadingDialogStatusLiveData.postValue(-1)
                ApiHolder.api.refreshDailyTask()
            }.onSuccess {
                try {
                    //解密数据
                    val decryptText = decrypt(it.data)
                    taskLiveData.postValue(GsonUtils.gson.fromJson(decryptText, RespDailyTaskIndexBean.Task::class.java))
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (ex: Throwable) {
                    externalExceptionProcess(ex, mLoadingStatusLiveData)
                }
                // This is reached whether parsing succeeded or failed, because the catch above
                // swallows the exception, so every path resets the dialog signal to 0.
                mLoadingDialogStatusLiveData.postValue(0)
            }.onFailure {
                // Failure resets the dialog signal before routing the error, matching the success
                // path.
                mLoadingDialogStatusLiveData.postValue(0)
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }


    /**
     * 上报任务，sumCoin 随结果一并回传
     */
    fun reportTask(taskId: Int, taskRuleType: Int = 0, source: String = "", sumCoin: Int = 0, configId: Int = 0) {
        // sumCoin is never sent to the server; it is only echoed back to observers.
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                // taskId, taskRuleType and source are passed by position, configId by name.
                // Defaults send 0, an empty source and 0.
                ApiHolder.api.reportDailyTaskDouble(
                    ReqDailyTaskDouble(
                        taskId,
                        taskRuleType,
                        source,
                        configId = configId
                    )
                )
            }.onSuccess {
                try {
                    //解密数据
                    val decryptText = decrypt(it.data)
                    val data =
                        GsonUtils.gson.fromJson(decryptText, RespReportDailyTaskData::class.java)
                    // Attaching sumCoin lets the observer of reportLiveData know which amount this
                    // report was for, for example arrayOf(50) when called with sumCoin = 50.
                    data.extendData = arrayOf(sumCoin)
                    reportLiveData.postValue(data)
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (ex: Throwable) {
                    externalExceptionProcess(ex, mLoadingStatusLiveData)
                }
            }.onFailure {
                if (it is ResponseErrorException) {
                    // The server error carries the same sumCoin, so the error handler sees the
                    // amount too.
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage).apply {
                        extendData = arrayOf(sumCoin)
                    })
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * taskType is sent as welfareType and subType as configId. It uses reportDailyTask, not
     * reportDailyTaskDouble, and sets no extendData.
     */
    fun taskReport(taskType:Int,subType:Int){
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                ApiHolder.api.reportDailyTask(
                    ReqDailyTaskDouble(
                        welfareType = taskType,
                        configId = subType
                    )
                )
            }.onSuccess {
                try {
                    //解密数据
                    val decryptText = decrypt(it.data)
                    val data =
                        GsonUtils.gson.fromJson(decryptText, RespReportDailyTaskData::class.java)
                    // Results go to goldReportLiveData, kept apart from reportLiveData, so
                    // observers of reportTask do not receive them.
                    goldReportLiveData.postValue(data)
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (ex: Throwable) {
                    externalExceptionProcess(ex, mLoadingStatusLiveData)
                }
            }.onFailure {
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 兑换
     */
    fun requestCashReward(cashType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                mLoadingDialogStatusLiveData.postValue(-1)
                ApiHolder.api.exchangeDailyTaskMoney(DailyTaskCashType(cashType))
            }.onSuccess {
                try {
                    //解密数据
                    val decryptText = decrypt(it.data)
                    val data =
                        GsonUtils.gson.fromJson(decryptText, TaskRewardBean::class.java)
                    // cashType is echoed in extendData on success and on response errors, so
                    // observers can tell which exchange option the result belongs to.
                    data.extendData = arrayOf(cashType)
                    rewardLiveData.postValue(data)
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (ex: Throwable) {
                    externalExceptionProcess(ex, mLoadingStatusLiveData)
                }
                mLoadingDialogStatusLiveData.postValue(0)
            }.onFailure {
                mLoadingDialogStatusLiveData.postValue(0)
                if (it is ResponseErrorException) {
                    val errorData = ErrorDataBean(it.code, it.errorMessage)
                    errorData.extendData = arrayOf(cashType)
                    // The code alone decides the stream. For example, a response error with code
                    // 1707 goes to errorLiveData, while code 1008 goes to mBaseErrorLiveData; both
                    // carry cashType.
                    when (it.code) {
                        1009,1010,1707,1012,1011 -> {
                            errorLiveData.postValue(errorData)
                        }
                        else -> mBaseErrorLiveData.postValue(errorData)
                    }
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 获取首页数据
     */
    fun requestIndex() {
        // Unlike requestDailyTask and requestCashReward, this posts no loading-dialog signals.
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                ApiHolder.api.getDailyTaskIndex()
            }.onSuccess {
                try {
                    //解密数据
                    val decryptText = decrypt(it.data)
                    indexLiveData.postValue(GsonUtils.gson.fromJson(decryptText, RespDailyTaskIndexBean::class.java))
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (ex: Throwable) {
                    externalExceptionProcess(ex, mLoadingStatusLiveData)
                }
            }.onFailure {
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 获取金币明细列表
     */
    fun requestGoldDetail(isRefresh:Boolean){
        // A refresh resets to page 1, and a load-more advances from the current page. From page 2,
        // load-more requests 3, and refresh requests 1.
        if (isRefresh){
            page = 1
        }else{
            page++
        }
        // The page number is copied before launching, so the coroutine keeps the number it was
        // started with. Two quick load-more calls from page 2 request 3 and 4 even if page changes
        // meanwhile.
        val requestPage = page
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                ApiHolder.api.getDailyTaskGoldDetailList(RequestPiggyBankDetail(requestPage))
            }.onSuccess {
                // A decrypt or parse failure here does not step page back, because only onFailure
                // does that; the next load-more moves past this page.
                try {
                    //解密数据
                    val decryptText = decrypt(it.data)
                    goldDetailLiveData.postValue(GsonUtils.gson.fromJson(decryptText, RespGoldDetailBean::class.java))
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (ex: Throwable) {
                    externalExceptionProcess(ex, mLoadingStatusLiveData)
                }
            }.onFailure {
                // Any failed request steps the page back. For example, if a request for page 3
                // fails, page returns to 2, and the next load-more asks for page 3 again.
                page--
                if (it is ResponseErrorException) {
                    // page has already been stepped back before this error is posted, so a retry
                    // from the error handler requests the same page again.
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }
}
