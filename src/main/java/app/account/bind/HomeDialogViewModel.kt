/*
 * Runs the home screen's dialog requests on the IO dispatcher and publishes each parsed result
 * through its own lazily created UnPeekLiveData, while progress and errors go through the loading,
 * loading-dialog and error streams inherited from ErrorViewModel. Every request follows one path:
 * it builds a request bean, calls ApiHolder.api, decrypts the response's data string, parses it
 * with Gson and posts the bean. A ResponseErrorException from the call goes to mBaseErrorLiveData,
 * and other failures go to externalExceptionProcess. The three list loaders keep page counters in
 * the view model, so a refresh sets a list back to page one and every other call moves it forward
 * by one.
 */
package app.account.bind

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.HomeGiveUpResponseBean
import com.xz.fksj.bean.request.ReportBean
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.request.RequestGiveUpTaskBean
import com.xz.fksj.bean.request.RequestPageAndTypeBean
import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.bean.response.HomeDialogResponseBean
import com.xz.fksj.bean.response.ReportCardOutTimeResponse
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Beyond three page counters, it holds only the result streams below, which live as long as the
 * view model does.
 */
class HomeDialogViewModel : ErrorViewModel() {

    /**
     * These are the page counters for the three dialog lists, one per list. Each starts at 0, so
     * the first call requests page 1 whether or not it is a refresh.
     */
    private var screenShotRetryCount = 0
    private var checkFailRetryCount = 0
    private var endTaskRetryCount = 0

    /**
     * Each stream is built on first access through its getter. The get...Mutable methods return
     * the writable object, and the get...Data methods return the same object typed as LiveData.
     */
    private val screenShotDialogLazy by lazy {
        UnPeekLiveData<HomeDialogResponseBean>()
    }
    private val checkFailDialogLazy by lazy {
        UnPeekLiveData<HomeDialogResponseBean>()
    }
    private val endTaskDialogLazy by lazy {
        UnPeekLiveData<HomeDialogResponseBean>()
    }
    private val underwayCpaLazy by lazy {
        UnPeekLiveData<CheckHaveUnderwayCPATaskResponseBean>()
    }
    private val giveUpLazy by lazy {
        UnPeekLiveData<HomeGiveUpResponseBean>()
    }
    private val cardOutTimeLazy by lazy {
        UnPeekLiveData<ReportCardOutTimeResponse>()
    }

    /**
     * Starts a CPA check for taskId and posts the parsed result to the underway-CPA stream. Only
     * taskId is sent. type and isCheck travel back in extendData on either the result or the error
     * bean, so the observer receives the arguments of the call it is handling. The method posts -1
     * to the loading-dialog stream before the call and 0 after either outcome.
     */
    fun checkHaveUnderwayCPATask(taskId: Int, type: Int, isCheck: Boolean = false) {
        // The stream is fetched before launch, so the lazy instance is created on the calling
        // thread rather than inside the coroutine.
        val mutable = getUnderwayCpaTaskMutable()
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used throughout because the coroutine runs on an IO thread, and
            // LiveData.setValue may only be called from the main thread.
            mLoadingDialogStatusLiveData.postValue(-1)
            runCatching {
                val requestBean = RequestCpaTaskBean(taskId)
                ApiHolder.api.startCpaCheck(requestBean)
            }.onSuccess {
                // The inner runCatching keeps decrypt and Gson failures apart from call failures.
                // Parse failures always go to externalExceptionProcess, and only a
                // ResponseErrorException from the call reaches mBaseErrorLiveData.
                runCatching {
                    val bean = GsonUtils.gson.fromJson(
                        decrypt(it.data),
                        CheckHaveUnderwayCPATaskResponseBean::class.java
                    ).apply {
                        // This is set after parsing, so it replaces anything Gson put in
                        // extendData. The order is taskId, type, isCheck.
                        extendData = arrayOf(taskId, type, isCheck)
                    }
                    mutable.postValue(bean)
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
                // This runs after the inner block whatever its outcome, so the dialog status
                // returns to 0 even when parsing fails.
                mLoadingDialogStatusLiveData.postValue(0)
            }.onFailure {
                mLoadingDialogStatusLiveData.postValue(0)
                // Server-reported errors keep their code and message and carry the same arguments
                // that a successful result would carry.
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage).apply {
                        extendData = arrayOf(taskId, type, isCheck)
                    })
                } else {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * These read-only getters each return the same object as the matching Mutable getter.
     */
    fun getCheckFailDialogData(): LiveData<HomeDialogResponseBean> {
        return getCheckFailDialogMutable()
    }

    fun getUnderwayCpaTaskData(): LiveData<CheckHaveUnderwayCPATaskResponseBean> {
        return getUnderwayCpaTaskMutable()
    }

    fun getEndTaskDialogData(): LiveData<HomeDialogResponseBean> {
        return getEndTaskDialogMutable()
    }

    fun getGiveUpData(): LiveData<HomeGiveUpResponseBean> {
        return getGiveUpMutable()
    }

    fun getCheckFailDialogMutable(): UnPeekLiveData<HomeDialogResponseBean> {
        return checkFailDialogLazy
    }

    fun getUnderwayCpaTaskMutable(): UnPeekLiveData<CheckHaveUnderwayCPATaskResponseBean> {
        return underwayCpaLazy
    }

    fun getEndTaskDialogMutable(): UnPeekLiveData<HomeDialogResponseBean> {
        return endTaskDialogLazy
    }

    fun getGiveUpMutable(): UnPeekLiveData<HomeGiveUpResponseBean> {
        return giveUpLazy
    }

    fun getCardOutTimeMutable(): UnPeekLiveData<ReportCardOutTimeResponse> {
        return cardOutTimeLazy
    }

    fun getScreenShotDialogMutable(): UnPeekLiveData<HomeDialogResponseBean> {
        return screenShotDialogLazy
    }

    fun getCardOutTimeData(): LiveData<ReportCardOutTimeResponse> {
        return getCardOutTimeMutable()
    }

    fun getScreenShotDialogData(): LiveData<HomeDialogResponseBean> {
        return getScreenShotDialogMutable()
    }

    /**
     * Sends a give-up request for taskId and posts the parsed HomeGiveUpResponseBean with taskId
     * as its only extendData element. An error bean carries taskId the same way. Loading-dialog
     * handling matches checkHaveUnderwayCPATask.
     */
    fun giveUpTask(taskId: Int) {
        val mutable = getGiveUpMutable()
        viewModelScope.launch(Dispatchers.IO) {
            mLoadingDialogStatusLiveData.postValue(-1)
            runCatching {
                val requestBean = RequestGiveUpTaskBean(taskId)
                ApiHolder.api.giveUpCpaTask(requestBean)
            }.onSuccess {
                runCatching {
                    val bean = GsonUtils.gson.fromJson(decrypt(it.data), HomeGiveUpResponseBean::class.java).apply {
                        extendData = arrayOf(taskId)
                    }
                    mutable.postValue(bean)
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
                mLoadingDialogStatusLiveData.postValue(0)
            }.onFailure {
                mLoadingDialogStatusLiveData.postValue(0)
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage).apply {
                        extendData = arrayOf(taskId)
                    })
                } else {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * Reports type to reportCollectCardHourEarn and posts the parsed ReportCardOutTimeResponse.
     * Both the result and the error are tagged with type in extendData.
     */
    fun reportOutTime(type: Int) {
        val mutable = getCardOutTimeMutable()
        viewModelScope.launch(Dispatchers.IO) {
            mLoadingDialogStatusLiveData.postValue(-1)
            runCatching {
                val bean = ReportBean(type)
                ApiHolder.api.reportCollectCardHourEarn(bean)
            }.onSuccess {
                runCatching {
                    val bean = GsonUtils.gson.fromJson(
                        decrypt(it.data),
                        ReportCardOutTimeResponse::class.java
                    ).apply {
                        extendData = arrayOf(type)
                    }
                    mutable.postValue(bean)
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
                mLoadingDialogStatusLiveData.postValue(0)
            }.onFailure {
                mLoadingDialogStatusLiveData.postValue(0)
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage).apply {
                        extendData = arrayOf(type)
                    })
                } else {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * Loads one page of the check-fail list. When isRefresh is true the counter resets to 1, and
     * when it is false the counter advances. For example, a refresh followed by two more calls
     * requests pages 1, 2 and 3. Unlike the single-task calls, this never posts to the
     * loading-dialog stream and attaches no extendData to its result or error.
     */
    fun requestCheckFailTaskListData(isRefresh: Boolean) {
        checkFailRetryCount = if (isRefresh) 1 else checkFailRetryCount + 1
        val page = checkFailRetryCount
        val mutable = getCheckFailDialogMutable()
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // The page number is captured when the function is called, not when the coroutine
                // runs. Each list sends its own fixed type code and its own counter, so the
                // three lists page independently.
                val requestBean = RequestPageAndTypeBean(14, page)
                ApiHolder.api.clickHomeItem(requestBean)
            }.onSuccess {
                runCatching {
                    GsonUtils.gson.fromJson(
                        decrypt(it.data),
                        HomeDialogResponseBean::class.java
                    )
                }.onSuccess { bean ->
                    mutable.postValue(bean)
                    // Status 1 is posted only after the bean is posted. A decrypt or parse failure
                    // skips both.
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }.onFailure {
                // Without extendData, observers of mBaseErrorLiveData get only the code and
                // message from this list's errors.
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * Follows the same flow as requestCheckFailTaskListData, using endTaskRetryCount as its page
     * counter and posting to the end-task stream.
     */
    fun requestEndTaskListData(isRefresh: Boolean) {
        endTaskRetryCount = if (isRefresh) 1 else endTaskRetryCount + 1
        val page = endTaskRetryCount
        val mutable = getEndTaskDialogMutable()
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val requestBean = RequestPageAndTypeBean(18, page)
                ApiHolder.api.clickHomeItem(requestBean)
            }.onSuccess {
                runCatching {
                    GsonUtils.gson.fromJson(
                        decrypt(it.data),
                        HomeDialogResponseBean::class.java
                    )
                }.onSuccess { bean ->
                    mutable.postValue(bean)
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }.onFailure {
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * Follows the same flow for the screenshot-checking list, with screenShotRetryCount as its
     * page counter and the screenshot stream as its target.
     */
    fun requestScreenShotTaskCheckingListData(isRefresh: Boolean) {
        screenShotRetryCount = if (isRefresh) 1 else screenShotRetryCount + 1
        val page = screenShotRetryCount
        val mutable = getScreenShotDialogMutable()
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val requestBean = RequestPageAndTypeBean(13, page)
                ApiHolder.api.clickHomeItem(requestBean)
            }.onSuccess {
                runCatching {
                    GsonUtils.gson.fromJson(
                        decrypt(it.data),
                        HomeDialogResponseBean::class.java
                    )
                }.onSuccess { bean ->
                    mutable.postValue(bean)
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }.onFailure {
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }
}
