/*
 * Loads a page of bills for a given source string on the IO dispatcher, decrypts and parses the
 * response into BillDetailResponseBean, and posts it to billDetailData. loadBillDetails keeps a
 * page counter: refresh resets it to 1 and every other call moves it forward by one, while any
 * failure moves it back. A successful parse posts RequestStatusBean(1) to mLoadingStatusLiveData.
 * A ResponseErrorException becomes an ErrorDataBean on mBaseErrorLiveData, and other failures go
 * to externalExceptionProcess.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.RequestBillDetailBean
import com.xz.fksj.bean.response.BillDetailResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillDetailViewModel : ErrorViewModel() {

    val billDetailData by lazy {
        MutableLiveData<BillDetailResponseBean>()
    }

    fun getBillDetailLiveData(): LiveData<BillDetailResponseBean> = billDetailData

    /**
     * Starts at 0, so a first call without refresh asks for page 1. After a refresh it holds the
     * page that was last requested.
     */
    private var pageIndex = 0

    fun loadBillDetails(
        sources: String,
        refresh: Boolean
    ) {
        if (refresh) {
            pageIndex = 1
        } else {
            pageIndex += 1
        }
        // Copied before launching so the request uses this call's page even if pageIndex changes
        // before the coroutine runs.
        val page = pageIndex
        val liveData = billDetailData
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                ApiHolder.getApi().getUserBillList(RequestBillDetailBean(page, sources))
            }.onSuccess { response ->
                // the response payload is encrypted JSON
                runCatching {
                    liveData.postValue(
                        GsonUtils.gson.fromJson(decrypt(response.data), BillDetailResponseBean::class.java)
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    // A decrypt or parse failure also steps back. For example, if page 3 is
                    // requested and cannot be parsed, pageIndex goes back to 2, so the next call
                    // without refresh requests page 3 again.
                    withContext(Dispatchers.Main) { pageIndex = pageIndex - 1 }
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                // Any failure steps back, so the next call retries that page.
                withContext(Dispatchers.Main) { pageIndex = pageIndex - 1 }
                if (it is ResponseErrorException) {
                    val error = ErrorDataBean(it.code, it.errorMessage)
                    mBaseErrorLiveData.postValue(error)
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }
}
