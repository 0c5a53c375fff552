package app.module.common.data.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.ReadBountyDetailReqBean
import com.xz.fksj.bean.request.ReadBountyRewardDataReqBean
import com.xz.fksj.bean.request.ReadBountyShareDataReqBean
import com.xz.fksj.bean.response.HomeDetailResponseBean.YSBPop
import com.xz.fksj.bean.response.ReadBountyArticleListResponseBean
import com.xz.fksj.bean.response.ReadBountyDetailResBean
import com.xz.fksj.bean.response.ReadBountyShareResBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import com.xz.fksj.utils.launchSync
import com.xz.fksj.utils.request

/**
 * 阅读赏金：赏金详情、文章列表（分页）、阅读任务结算、分享文章、领取赏金。请求的错误都交给 errorData()
 */
class ReadBountyViewModel : ErrorViewModel() {
    val bountyDetailLiveData by lazy { MutableLiveData<ReadBountyDetailResBean>() }
    val articleListLiveData by lazy { MutableLiveData<ReadBountyArticleListResponseBean>() }
    val readTaskLiveData by lazy { MutableLiveData<YSBPop>() }
    val shareLiveData by lazy { MutableLiveData<ReadBountyShareResBean>() }
    val rewardLiveData by lazy { MutableLiveData<YSBPop>() }

    private val fail: (ErrorDataBean) -> Unit = { unPeekLiveData.postValue(it) }

    /** The article page the next load asks for; a page reset starts again from page 0. */
    private var page = 0
    private var pageReset = false

    fun errorData() = unPeekLiveData

    fun setPageReset(reset: Boolean) {
        pageReset = reset
    }

    /**
     * Loads the next article page and settles the articles read since the last load: a read task
     * that settled something is posted (the page shows it and loads again), otherwise the detail is loaded.
     */
    fun loadData() {
        if (pageReset) page = 0
        val current = page++
        request(articleListLiveData, {
            ApiHolder.api.getReadBountyArticleList(ReadBountyDetailReqBean(current))
        }, false, fail)
        launchSync {
            runCatching {
                GsonUtils.gson.fromJson(decrypt(ApiHolder.api.getReadBountyReadTask().data), YSBPop::class.java)
            }.onSuccess {
                if (it.money.isEmpty()) loadDetail() else readTaskLiveData.postValue(it)
            }.onFailure {
                if (it is ResponseErrorException) fail(ErrorDataBean(it.code, it.errorMessage))
                else externalExceptionProcess(it, mLoadingStatusLiveData)
            }
        }
    }

    private fun loadDetail() = request(bountyDetailLiveData, { ApiHolder.api.getReadBountyDetail() }, false, fail)

    /**
     * Shares an article to a friend ("分享至好友", target timegroup) or to moments (timeline); the
     * position tells the list (source "read_share_source_list": more…) from the detail page (detail…).
     */
    fun shareArticle(shareArtId: String, shareExtra: String, type: String, source: String) {
        val friend = type == "分享至好友"
        val position = (if (source == "read_share_source_list") "more" else "detail") + if (friend) "Timegroup" else "Timeline"
        val bean = ReadBountyShareDataReqBean(shareArtId, shareExtra, if (friend) "timegroup" else "timeline", position)
        request(shareLiveData, { ApiHolder.api.shareReadBountyArticle(bean) }, true, fail)
    }

    /** Takes the round's bounty to the payout account, then loads the detail again (the next round starts). */
    fun receiveReward() {
        request(rewardLiveData, {
            ApiHolder.api.receiveReadBountyReward(ReadBountyRewardDataReqBean()).also { loadDetail() }
        }, true, fail)
    }
}
