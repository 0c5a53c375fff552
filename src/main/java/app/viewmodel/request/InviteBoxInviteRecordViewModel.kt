/*
 * Requests one page of invite-box invite records on an IO coroutine. It decrypts the payload,
 * parses it with Gson into InviteBoxInviteRecordBean and posts it to a single lazily created
 * LiveData. Server-side ResponseErrorException failures are posted as ErrorDataBean to
 * mBaseErrorLiveData. Other request errors, and any decrypt or parse error, go to
 * externalExceptionProcess with mLoadingStatusLiveData. A successful parse also posts
 * RequestStatusBean(1).
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.InviteBoxInviteRecordRequestBean
import com.xz.fksj.bean.response.InviteBoxInviteRecordBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *<pre>
 *
 *  desc   : 邀请滚雪球记录的VM
 *</pre>
 */
class InviteBoxInviteRecordViewModel : ErrorViewModel() {

    /**
     * Created on first access and shared by both getters, so every call to getRecordDetail posts
     * into this one instance.
     */
    private val liveData: MutableLiveData<InviteBoxInviteRecordBean> by lazy {
        MutableLiveData<InviteBoxInviteRecordBean>()
    }

    fun getMutableRecordData(): MutableLiveData<InviteBoxInviteRecordBean> {
        return liveData
    }

    /**
     * Returns the same MutableLiveData as getMutableRecordData, not a read-only view.
     */
    fun getRecordData() = getMutableRecordData()

    /**
     * description: 请求滚雪球邀请记录数据
     * @param page 页码
     * @param pageSize 每页条数
     */
    fun getRecordDetail(page:Int = 0,pageSize:Int = 1) {
        val liveData = getMutableRecordData()
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // Both arguments go unchanged into the request bean. With the defaults,
                // getRecordDetail() asks for page 0 with a page size of 1.
                ApiHolder.api.getInviteBoxInviteRecords(
                    InviteBoxInviteRecordRequestBean(
                        page,
                        pageSize
                    )
                )
            }.onSuccess { response ->
                // 解密并解析返回的数据
                runCatching {
                    // Each call replaces the previous value rather than appending to it.
                    // Requesting page 1 after page 0 leaves observers holding only the page-1
                    // result.
                    liveData.postValue(
                        GsonUtils.gson.fromJson(decrypt(response.data), InviteBoxInviteRecordBean::class.java)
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
