/*
 * Reports an hourly coin figure to the server on an IO coroutine and publishes the decrypted,
 * parsed reply through a LiveData for the UI. It also drives the inherited loading-dialog,
 * loading-status and error LiveData. Every exit path posts 0 to the dialog LiveData, so the dialog
 * shown at the start is hidden again.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.ReportBean
import com.xz.fksj.bean.response.ReportCardOutTimeResponse
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReportCardViewModel : ErrorViewModel() {
    private val reportCardData:UnPeekLiveData<ReportCardOutTimeResponse> by lazy{ UnPeekLiveData() }
    fun getReportCardLiveData():LiveData<ReportCardOutTimeResponse> = reportCardData
    fun reportOutTime(coinPerHour:Int){
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // -1 shows the loading dialog, 0 hides it
                mLoadingDialogStatusLiveData.postValue(-1)
                val reportCardResponse = ApiHolder.api.reportCollectCardHourEarn(ReportBean(coinPerHour))
                try {
                    val cardData = GsonUtils.gson.fromJson(reportCardResponse.data.decrypt(),ReportCardOutTimeResponse::class.java)
                    // The input value is attached to the reply, so observers know which
                    // coinPerHour this result belongs to.
                    cardData.extendData = arrayOf(coinPerHour)
                    reportCardData.postValue(cardData)
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }catch (e: Throwable){
                    e.externalExceptionProcess(mLoadingStatusLiveData)
                }
                // This is reached whether parsing succeeded or failed, because the inner catch
                // does not rethrow.
                mLoadingDialogStatusLiveData.postValue(0)
            }catch (e: ResponseErrorException){
                mLoadingDialogStatusLiveData.postValue(0)
                // Server-side errors carry coinPerHour in extendData, matching the success path,
                // so the error handler can tell which report failed.
                mBaseErrorLiveData.postValue(
                    ErrorDataBean(
                        e.code,
                        e.errorMessage
                    ).apply { extendData = arrayOf(coinPerHour) }
                )
            }catch (e:Throwable){
                // Any other failure, such as a network error, goes through the shared exception
                // handler instead of the error LiveData.
                mLoadingDialogStatusLiveData.postValue(0)
                e.externalExceptionProcess(mLoadingStatusLiveData)
            }
        }
    }
}
