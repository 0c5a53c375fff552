package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.request.RequestPageAndTypeBean
import com.xz.fksj.bean.response.UnderwayCPLTaskListResponseBean
import com.xz.fksj.utils.request

/**
 * 进行中CPL业务viewModel
 */
class UnderwayCPLTaskViewModel: ErrorViewModel() {

    //进行中CPL业务实体
    val taskLiveDataLazy by lazy {
        MutableLiveData<UnderwayCPLTaskListResponseBean>()
    }

    //当前页数
    private var pageNumber = 0

    /**
     * 获取进行中CPL业务数据
     */
    fun getTaskLiveData(): LiveData<UnderwayCPLTaskListResponseBean> {
        return taskLiveDataLazy
    }

    /**
     * 请求进行中CPL业务列表数据
     */
    fun requestUnderwayCPLTaskListData(refresh: Boolean) {
        // Pages are 1-based; starting from 0, a first non-refresh call also loads page 1.
        val previousPage = pageNumber
        if (refresh) pageNumber = 1
        else pageNumber += 1
        val page = pageNumber
        // A failed call restores the page count it started from, so the next call retries
        // the same page.
        request({ ApiHolder.api.clickHomeSection( RequestPageAndTypeBean(22, page) ) }, taskLiveDataLazy, errorLiveData = {
            //请求失败时回退页数
            pageNumber = previousPage
            mBaseErrorLiveData.postValue(it)
        }, showLoading = false)
    }

}
