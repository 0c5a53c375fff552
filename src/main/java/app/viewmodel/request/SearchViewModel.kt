/*
 * Fetches hot search keywords and paged search results, posting each through the shared request
 * helper into its own UnPeekLiveData, which the screen reads via the getters; pageNum remembers
 * the last page asked for.
 */
package app.viewmodel.request

import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.request.ReqSearchBean
import com.xz.fksj.bean.response.RespSearchDataBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request

/**
 *desc   : 搜索数据ViewModel
 */
class SearchViewModel : ErrorViewModel() {
    /*当前第几页*/
    private var pageNum = 1;

    /*搜索结果LiveData*/
    private val searchDataLiveData by lazy { UnPeekLiveData<RespSearchDataBean>() }
    /*关键字LiveData*/
    private val keysLiveData by lazy { UnPeekLiveData<Array<String>>() }

    /**
     * 获取关键字列表
     */
    fun getSearchKeys(): UnPeekLiveData<Array<String>> {
        return keysLiveData
    }

    /**
     * 获取关键字列表
     */
    fun loadHotSearchKeys() {
        request({
            ApiHolder.api.getSearchView()
        }, keysLiveData)
    }


    //列表成功回调
    fun getSearchResultLiveData() = searchDataLiveData

    /**
     * 搜索
     */
    fun requestSearch(name: String, isRefresh: Boolean, showLoading: Boolean) {
        // A refresh restarts at page 1; otherwise the page advances, so after pages 1 and 2 the
        // next call asks for page 3.
        pageNum = if (isRefresh) 1 else pageNum + 1
        // Copied so the lambda uses this call's page, not pageNum as later changed.
        val page = pageNum
        request(
            {
                ApiHolder.api.searchHome(ReqSearchBean(page, name))
            }, searchDataLiveData, showLoading
        )
    }
}
