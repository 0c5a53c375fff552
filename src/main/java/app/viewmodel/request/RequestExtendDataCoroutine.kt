/*
 * Runs one network request inside a coroutine and routes its outcome to LiveData. On success the
 * response data is decrypted, parsed as HomeGiveUpResponseBean, tagged with the caller's extra
 * arguments and posted to liveData. A ResponseErrorException becomes an ErrorDataBean passed to
 * onError or, when onError is null, to the model's base error LiveData; any other failure goes to
 * externalExceptionProcess.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.corelibrary.core.net.ResponseExtendDataClass
import com.xz.fksj.bean.request.HomeGiveUpResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope

internal class RequestExtendDataCoroutine(
    private val showLoading: Boolean,
    private val model: CoreBaseViewModel,
    private val request: suspend CoroutineScope.() -> BaseResponse,
    private val liveData: MutableLiveData<ResponseExtendDataClass>,
    private val extendData: Array<out Any?>,
    private val onError: ((ResponseExtendDataClass) -> Unit)?
) {
    suspend operator fun CoroutineScope.invoke() {
        runCatching {
            // Posting -1 here and 0 on both exit paths brackets the loading dialog; all three
            // posts are skipped when showLoading is false.
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(-1)
            }
            request.invoke(this)
        }.onSuccess {
            // A decrypt or parse failure is caught separately from request failure, so the dialog
            // is still closed afterwards.
            runCatching {
                val rd: HomeGiveUpResponseBean =
                    GsonUtils.gson.fromJson(decrypt(it.data), HomeGiveUpResponseBean::class.java)
                // The success bean receives a clone of extendData, while the error bean below
                // receives the array itself.
                rd.extendData = extendData.clone()
                liveData.postValue(rd)
            }.onSuccess {
                model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
            }.onFailure {
                externalExceptionProcess(it, model.mLoadingStatusLiveData)
            }
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(0)
            }
        }.onFailure {
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(0)
            }
            if (it is ResponseErrorException) {
                val rd = ErrorDataBean(it.code, it.errorMessage)
                rd.extendData = extendData
                if (onError == null) {
                    model.mBaseErrorLiveData.postValue(rd)
                } else {
                    onError.invoke(rd)
                }
            } else {
                externalExceptionProcess(it, model.mLoadingStatusLiveData)
            }
        }
    }
}
