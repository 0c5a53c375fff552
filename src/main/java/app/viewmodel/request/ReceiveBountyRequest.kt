/*
 * Runs one receive-bounty request inside a coroutine and reports everything through LiveData. It
 * shows the loading dialog if asked, awaits the supplied block, decrypts and parses the response
 * data into CrazyBountyReceiveBountyBean, then hides the dialog. Server errors go to onError, or
 * to the view model's shared error LiveData when onError is null.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.CrazyBountyReceiveBountyBean
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope

/**
 * 描述:疯狂赏金-领取赏金request
 */
class ReceiveBountyRequest constructor(
    private val showLoading: Boolean,//是否显示加载框
    private val model: CoreBaseViewModel,//viewModel
    private val block: suspend CoroutineScope.() -> BaseResponse,//请求体
    private val data: MutableLiveData<CrazyBountyReceiveBountyBean>,//liveData
    private val onError: ((error: ErrorDataBean) -> Unit)?,//错误回调
) {
    /**
     * Nothing is returned; results, status and errors are all posted, so observers get them on the
     * main thread whatever dispatcher runs this.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        try {
            //显示dialog
            if (showLoading)
                model.mLoadingDialogStatusLiveData.postValue(-1)
            // The block suspends until the response arrives; any exception it throws skips the
            // parsing and lands in the outer catch.
            val response = coroutineScope.block()
            // Decrypt and parse failures stop here, so they never reach onError, and the dialog is
            // still hidden below.
            try {
                data.postValue(
                    GsonUtils.getGson()
                        .fromJson(decrypt(response.data), CrazyBountyReceiveBountyBean::class.java)
                )
                // Status 1 follows the posted bean and is skipped whenever parsing fails.
                model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
            } catch (ee: Throwable) {
                externalExceptionProcess(ee, model.mLoadingStatusLiveData)
            }
            //隐藏dialog
            if (showLoading)
                model.mLoadingDialogStatusLiveData.postValue(0)
        } catch (throwable: Throwable) {
            //隐藏dialog
            if (showLoading)
                model.mLoadingDialogStatusLiveData.postValue(0)
            if (throwable is ResponseErrorException) {
                // Because onError returns Unit, which is never null, the fallback below runs only
                // when onError itself is null.
                onError?.invoke(ErrorDataBean(throwable.code, throwable.errorMessage))
                    ?: run {
                        model.mBaseErrorLiveData.postValue(
                            ErrorDataBean(
                                throwable.code,
                                throwable.errorMessage
                            )
                        )
                    }
            } else {
                // Any non-server exception, such as a network failure, is handed to the shared
                // exception handler.
                externalExceptionProcess(throwable, model.mLoadingStatusLiveData)
            }
        }
    }
}
