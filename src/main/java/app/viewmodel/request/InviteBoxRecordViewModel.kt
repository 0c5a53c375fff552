/*
 * Fetches invite-box records on the IO dispatcher, decrypts and parses the response into
 * InviteBoxRecordResponseBean, and posts it to recordData. The caller passes page and pageSize
 * directly, with defaults of 0 and 1, so nothing is kept between calls. A successful parse posts
 * RequestStatusBean(1) to mLoadingStatusLiveData. A ResponseErrorException becomes an
 * ErrorDataBean on mBaseErrorLiveData, and any other failure goes to externalExceptionProcess,
 * including a decrypt or parse error.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.InviteBoxRecordRequestBean
import com.xz.fksj.bean.response.InviteBoxRecordResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InviteBoxRecordViewModel : ErrorViewModel() {

    val recordData by lazy {
        MutableLiveData<InviteBoxRecordResponseBean>()
    }

    /**
     * Returns the mutable LiveData itself rather than a read-only LiveData, so callers can also
     * post to it.
     */
    fun getRecordLiveData(): MutableLiveData<InviteBoxRecordResponseBean> = recordData

    fun loadRecordDetail(page: Int = 0, pageSize: Int = 1) {
        val liveData = recordData
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                ApiHolder.getApi().getInviteBoxRecords(InviteBoxRecordRequestBean(page, pageSize))
            }.onSuccess { response ->
                // the response payload is encrypted JSON
                runCatching {
                    liveData.postValue(
                        GsonUtils.gson.fromJson(decrypt(response.data), InviteBoxRecordResponseBean::class.java)
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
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

}
