/*
 * Loads the ranking screen data from the API on the IO dispatcher, decrypts each response's data
 * string, parses it with Gson and posts the result to one of two lazily created live data holders
 * that the UI reads through the getters. Both request methods route errors the same way: a
 * ResponseErrorException from the call goes to mBaseErrorLiveData, and any other failure,
 * including a parse failure, goes through externalExceptionProcess. The reward list is paged, and
 * pageNumber is the only state kept between calls.
 */
package app.viewmodel.request

import androidx.lifecycle.viewModelScope
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.RequestPageBean
import com.xz.fksj.bean.response.CPLRankHomeIndexData
import com.xz.fksj.bean.response.CPLRankLRewardListBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import app.api.ApiHolder
import app.base.ErrorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RankViewModel : ErrorViewModel() {

    /**
     * Last page asked for by requestRewardList; a failed load-more call rolls it back so that the
     * same page is asked for again next time.
     */
    private var pageNumber = 1


    private val mHomeIndexLiveData by lazy {
        UnPeekLiveData<CPLRankHomeIndexData>()
    }

    fun getHomeIndexLiveData(): UnPeekLiveData<CPLRankHomeIndexData> {
        return mHomeIndexLiveData
    }


    private val mRewardListLiveData by lazy {
        UnPeekLiveData<CPLRankLRewardListBean>()
    }

    fun getRewardListLiveData(): UnPeekLiveData<CPLRankLRewardListBean> {
        return mRewardListLiveData
    }

    /**
     * 获取主页面
     */
    fun requestHomeIndex() {
        getHomeIndexLiveData().apply {
            // Inside apply the receiver is the live data, so postValue below targets it, while
            // viewModelScope still resolves to this view model.
            viewModelScope.launch(Dispatchers.IO) {
                kotlin.runCatching {
                    ApiHolder.getApi().getBillboardHomeIndex()
                }.onSuccess {
                    runCatching {
                        postValue(GsonUtils.gson.fromJson(it.data.decrypt(), CPLRankHomeIndexData::class.java))
                    }.onSuccess {
                        mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                    }.onFailure {
                        externalExceptionProcess(it, mLoadingStatusLiveData)
                    }
                }.onFailure { e ->
                    if (e is ResponseErrorException) {
                        mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
                    } else {
                        externalExceptionProcess(e, mLoadingStatusLiveData)
                    }
                }
            }
        }
    }

    /**
     * 获取福分豪礼 福二代数据
     */
    fun requestRewardList(refresh: Boolean) {
        if (refresh) {
            pageNumber = 1
        } else {
            pageNumber++
        }
        // Copied before launching so that the coroutine requests the page chosen by this call,
        // even if a later call changes pageNumber meanwhile.
        val page = pageNumber
        getRewardListLiveData().apply {
            viewModelScope.launch(Dispatchers.IO) {
                kotlin.runCatching {
                    ApiHolder.getApi().getBillboardRewardList(RequestPageBean(page))
                }.onSuccess {
                    runCatching {
                        postValue(GsonUtils.gson.fromJson(it.data.decrypt(), CPLRankLRewardListBean::class.java))
                    }.onSuccess {
                        mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                    }.onFailure {
                        externalExceptionProcess(it, mLoadingStatusLiveData)
                    }
                }.onFailure { e ->
                    if (!refresh) {
                        // Undoes the increment made for a load-more call: with pageNumber at 3,
                        // loading more asks for page 4, and a failed request sets it back to 3.
                        pageNumber--
                    }
                    if (e is ResponseErrorException) {
                        mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
                    } else {
                        externalExceptionProcess(e, mLoadingStatusLiveData)
                    }
                }
            }
        }
    }


}
