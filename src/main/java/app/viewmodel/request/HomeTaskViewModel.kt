/*
 * Runs the home screen's task requests: a paged task list, an appointment, a check for an underway
 * CPA task, a like and a give-up, each on an IO coroutine in viewModelScope. Every request takes
 * the same path: call the API, decrypt the response's data field, parse it with Gson into a bean,
 * post the bean to that request's LiveData, then post RequestStatusBean(1) to the shared loading
 * status. Failures split two ways: a ResponseErrorException becomes an ErrorDataBean on
 * mBaseErrorLiveData, and anything else goes to externalExceptionProcess with the loading status.
 * The only state kept between calls is the task-list page counter.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.HomeGiveUpResponseBean
import com.xz.fksj.bean.request.ReqAppointmentBean
import com.xz.fksj.bean.request.ReqLikeBean
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.request.RequestGiveUpTaskBean
import com.xz.fksj.bean.request.RequestPageAndTypeBean
import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.bean.response.RespLikeBean
import com.xz.fksj.bean.response.TaskListByTypeResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The loading status, loading dialog and error LiveData come from ErrorViewModel and are shared by
 * every request here. The check, like and give-up calls attach their arguments as extendData so a
 * result can be matched to its call.
 */
class HomeTaskViewModel : ErrorViewModel() {

    /**
     * Holds the last task-list page requested. 0 means none has been requested yet, so the first
     * non-refresh call asks for page 1, and a refresh resets it to 1. Only requestTaskByType and
     * its failure rollback change it.
     */
    private var currentPage = 0

    /**
     * Task list page
     */
    val taskListLiveData by lazy { MutableLiveData<TaskListByTypeResponseBean>() }

    fun exposeTaskListLiveData(): LiveData<TaskListByTypeResponseBean> {
        return taskListLiveData
    }

    /**
     * Loads one page of tasks for houseType, and numb is passed through unchanged in
     * RequestPageAndTypeBean. Example: starting from 0, a call with isRefresh false asks for page
     * 1, the next for page 2, and a refresh asks for page 1 again.
     */
    fun requestTaskByType(
        houseType: Int,
        isRefresh: Boolean = false,
        numb: Int = 0
    ) {

        // The counter advances on the caller's thread before the coroutine starts, so two quick
        // calls request consecutive pages rather than the same one.
        currentPage = if (isRefresh) 1 else currentPage + 1
        // Captures this request's page so the request and the rollback below use a fixed value
        // even if currentPage moves in the meantime.
        val page = currentPage

        viewModelScope.launch(Dispatchers.IO) {
            var resultResponse: BaseResponse? = null
            var throwable: Throwable? = null

            // If the call throws, resultResponse stays null; if it returns, throwable stays null.
            // So only one of the two branches below runs.
            try {
                resultResponse = ApiHolder
                    .getApi()
                    .clickHomeTile(RequestPageAndTypeBean(houseType, page, numb))
            } catch (e: Throwable) {
                //处理异常
                throwable = e
            }

            resultResponse?.let { response ->
                try {
                    val responseBody = GsonUtils.gson.fromJson(
                        decrypt(response.data),
                        TaskListByTypeResponseBean::class.java
                    )
                    // The page is posted before the success status 1, so the list is handed over
                    // ahead of the success signal.
                    taskListLiveData.postValue(responseBody)
                    mLoadingStatusLiveData.postValue(
                        RequestStatusBean(1)
                    )

                } catch (throwable: Throwable) {
                    // A decrypt or parse failure is reported only through the loading status:
                    // nothing reaches taskListLiveData or mBaseErrorLiveData, and the page is not
                    // rolled back.
                    throwable.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
            throwable?.let { exception ->
                // A failed request steps the page back, so the next load asks for the same page
                // again. A response that fails to decode leaves the page advanced.
                viewModelScope.launch(Dispatchers.Main) {
                    // The rollback is skipped when another call has already moved the counter. For
                    // example, page 3 failing after a refresh has set the counter to 1 leaves it
                    // at 1. The rollback runs on Main, not on the IO thread.
                    if (currentPage == page) currentPage--
                }
                // Server errors carry their code and message to mBaseErrorLiveData, and every
                // other throwable is passed to externalExceptionProcess.
                when (exception) {
                    //已知异常
                    is ResponseErrorException -> {
                        val error = ErrorDataBean(exception.code, exception.errorMessage)
                        mBaseErrorLiveData.postValue(error)
                    }
                    //其他异常
                    else -> {
                        exception.externalExceptionProcess(mLoadingStatusLiveData)
                    }
                }
            }
        }
    }

    /**
     * Appointment result
     */
    private val unitLiveData by lazy {
        // Signals a finished appointment request. The payload is parsed as Unit, so it holds no
        // fields.
        MutableLiveData<Unit>()
    }

    fun exposeUnitLiveData(): MutableLiveData<Unit> {
        return unitLiveData
    }

    /**
     * Books the task taskId. This call shows no loading dialog, and neither its success nor its
     * error carries taskId, unlike the check, like and give-up calls.
     */
    fun requestAppointment(taskId: Int) {
        viewModelScope.launch(Dispatchers.IO) {

            var resultResponse: BaseResponse? = null
            var throwable: Throwable? = null

            try {
                resultResponse = ApiHolder
                    .getApi()
                    .makeAppointment(ReqAppointmentBean(taskId))
            } catch (e: Throwable) {
                //处理异常
                throwable = e
            }

            resultResponse?.let { response ->
                try {
                    val responseBody = GsonUtils.gson.fromJson(
                        decrypt(response.data),
                        Unit::class.java
                    )
                    unitLiveData.postValue(responseBody)
                    mLoadingStatusLiveData.postValue(
                        RequestStatusBean(1)
                    )

                } catch (throwable: Throwable) {
                    throwable.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
            // Uses the same error split as the task list, but has no page to roll back.
            throwable?.let { exception ->
                when (exception) {
                    //已知异常
                    is ResponseErrorException -> {
                        val error = ErrorDataBean(exception.code, exception.errorMessage)
                        mBaseErrorLiveData.postValue(error)
                    }
                    //其他异常
                    else -> {
                        exception.externalExceptionProcess(mLoadingStatusLiveData)
                    }
                }
            }
        }
    }

    /**
     * Checks whether there is an ongoing CPA task.
     */
    val checkTaskLiveData: MutableLiveData<CheckHaveUnderwayCPATaskResponseBean> by lazy {
        MutableLiveData()
    }

    fun exposeCheckTaskLiveData(): LiveData<CheckHaveUnderwayCPATaskResponseBean> {
        return checkTaskLiveData
    }

    /**
     * Checks for an underway CPA task before starting taskId. houseType and openBoxPlan (default
     * false) are not sent to the server; they only travel in extendData, so the observer gets back
     * the arguments of the call each result answers.
     */
    fun checkUnderwayCpaTask(
        taskId: Int,
        houseType: Int,
        openBoxPlan: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.IO) {

            var resultResponse: BaseResponse? = null
            var throwable: Throwable? = null

            // The dialog is shown with -1 before the call and hidden with 0 after parsing. This
            // happens whether the call succeeded, threw, or returned data that failed to decode.
            try {
                //loading
                mLoadingDialogStatusLiveData.postValue(-1)
                resultResponse = ApiHolder
                    .getApi()
                    .startCpaCheck(RequestCpaTaskBean(taskId))
            } catch (e: Throwable) {
                //处理异常
                throwable = e
            }

            resultResponse?.let { response ->
                try {
                    val responseBody = GsonUtils.gson.fromJson(
                        decrypt(response.data),
                        CheckHaveUnderwayCPATaskResponseBean::class.java
                    )
                    // The order is taskId, houseType, openBoxPlan. The error branch uses the same
                    // order, so readers of either result can index the array the same way.
                    responseBody.extendData =
                        arrayOf<Any>(taskId, houseType, openBoxPlan)
                    checkTaskLiveData.postValue(responseBody)
                    mLoadingStatusLiveData.postValue(
                        RequestStatusBean(1)
                    )

                } catch (throwable: Throwable) {
                    throwable.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
            //loading cancel
            mLoadingDialogStatusLiveData.postValue(0)
            // The error is posted after the dialog has been hidden, so the dialog is already gone
            // when an error is reported.
            throwable?.let { exception ->
                when (exception) {
                    //已知异常
                    is ResponseErrorException -> {
                        val error = ErrorDataBean(exception.code, exception.errorMessage)
                        // Uses the same array as the success bean so a server error can be matched
                        // to the task and options of its call.
                        error.extendData = arrayOf<Any>(taskId, houseType, openBoxPlan)
                        mBaseErrorLiveData.postValue(error)
                    }
                    //其他异常
                    else -> {
                        exception.externalExceptionProcess(mLoadingStatusLiveData)
                    }
                }
            }
        }
    }

    /**
     * Live data when liked
     */
    val likeLiveData by lazy {
        MutableLiveData<RespLikeBean>()
    }

    fun exposeLikeLiveData(): MutableLiveData<RespLikeBean> {
        return likeLiveData
    }

    /**
     * Sends isLike as the status for task id, with no loading dialog. Both the result and a server
     * error carry id in extendData so the observer knows which task the like belongs to.
     */
    fun doLike(isLike: Int, id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            var resultResponse: BaseResponse? = null
            var throwable: Throwable? = null

            try {
                resultResponse = ApiHolder
                    .getApi()
                    .likeUser(
                        ReqLikeBean(
                            status = isLike,
                            taskId = id
                        )
                    )
            } catch (e: Throwable) {
                //处理异常
                throwable = e
            }

            resultResponse?.let { response ->
                try {
                    val responseBody = GsonUtils.gson.fromJson(
                        decrypt(response.data),
                        RespLikeBean::class.java
                    )
                    // A one-element array holding only the task id; the error branch below builds
                    // the same array.
                    responseBody.extendData =
                        arrayOf<Any>(id)
                    likeLiveData.postValue(responseBody)
                    mLoadingStatusLiveData.postValue(
                        RequestStatusBean(1)
                    )
                } catch (throwable: Throwable) {
                    throwable.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
            throwable?.let { exception ->
                when (exception) {
                    //已知异常
                    is ResponseErrorException -> {
                        val error = ErrorDataBean(exception.code, exception.errorMessage)
                        error.extendData = arrayOf<Any>(id)
                        mBaseErrorLiveData.postValue(error)
                    }
                    //其他异常
                    else -> {
                        exception.externalExceptionProcess(mLoadingStatusLiveData)
                    }
                }
            }
        }
    }

    /**
     * Give up on received tasks
     */
    val giveUpLiveData by lazy {
        MutableLiveData<HomeGiveUpResponseBean>()
    }

    fun exposeGiveUpLiveData(): LiveData<HomeGiveUpResponseBean> {
        return giveUpLiveData
    }

    /**
     * Gives up task id behind the loading dialog, using the same show-then-hide order as
     * checkUnderwayCpaTask.
     */
    fun giveUpTask(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            var resultResponse: BaseResponse? = null
            var throwable: Throwable? = null

            // The dialog is shown before the request, and it is hidden after parsing on every
            // path, including a failed call.
            try {
                //loading
                mLoadingDialogStatusLiveData.postValue(-1)

                resultResponse = ApiHolder
                    .getApi()
                    .giveUpCpaTask(RequestGiveUpTaskBean(id))
            } catch (e: Throwable) {
                //处理异常
                throwable = e
            }

            resultResponse?.let { response ->
                try {
                    val responseBody = GsonUtils.gson.fromJson(
                        decrypt(response.data),
                        HomeGiveUpResponseBean::class.java
                    )
                    // Tags the result with id. The error branch tags with the same single-element
                    // array, so success and failure point to the same task.
                    responseBody.extendData =
                        arrayOf<Any>(id)
                    giveUpLiveData.postValue(responseBody)
                    mLoadingStatusLiveData.postValue(
                        RequestStatusBean(1)
                    )
                } catch (throwable: Throwable) {
                    throwable.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
            //loading cancel
            mLoadingDialogStatusLiveData.postValue(0)
            // The same two-way error split as the other requests, with id attached to server
            // errors only; other failures carry no task id.
            throwable?.let { exception ->
                when (exception) {
                    //已知异常
                    is ResponseErrorException -> {
                        val error = ErrorDataBean(exception.code, exception.errorMessage)
                        error.extendData = arrayOf<Any>(id)
                        mBaseErrorLiveData.postValue(error)
                    }
                    //其他异常
                    else -> {
                        exception.externalExceptionProcess(mLoadingStatusLiveData)
                    }
                }
            }
        }
    }

}
