/*
 * Loads advert, reward and video-detail data for a watch-video reward screen through the shared
 * request helpers, each writing its result into a lazily created MutableLiveData. Callers observe
 * the read-only getters and trigger loads with adDispatch, getTaskReward and getVideoDetailData.
 * The reward and detail calls choose the CPA or CPL endpoint from videoCategory. Reward failures
 * with codes 1009 or 1010 go to the page's own error stream, and all other reward failures go to
 * the inherited base error stream.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.fksj.bean.request.AdvertRequestBean
import com.xz.fksj.bean.request.RequestGetTaskRewardBean
import com.xz.fksj.bean.request.RequestTaskRewardDispatchBean
import com.xz.fksj.bean.response.AdvertReportResultBean
import com.xz.fksj.bean.response.AdvertResponseBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.bean.response.VideoGetTaskRewardDetailBean
import com.xz.fksj.utils.request
import com.xz.fksj.utils.requestAndExtendData

class WatchVideoAddRewardViewModel : ErrorViewModel() {

    private val advertLiveData by lazy {
        MutableLiveData<AdvertResponseBean>()
    }

    private val taskRewardLiveData by lazy {
        MutableLiveData<TaskRewardBean>()
    }

    private val videoDetailLiveData by lazy {
        MutableLiveData<VideoGetTaskRewardDetailBean>()
    }

    private val taskRewardAfterReportLiveData by lazy {
        MutableLiveData<AdvertReportResultBean>()
    }

    /**
     * The JVM getter is renamed, so observers read this stream through getErrorLiveData3.
     */
    @get:JvmName("errorLiveDataValue") private val errorLiveData by lazy {
        MutableLiveData<ErrorDataBean>()
    }

    fun getErrorLiveData3(): LiveData<ErrorDataBean> = errorLiveData

    fun getTaskRewardData(): LiveData<TaskRewardBean> = taskRewardLiveData

    fun getVideoDetailLiveData(): LiveData<VideoGetTaskRewardDetailBean> = videoDetailLiveData

    fun adDispatch() {
        // The helper posts the dispatched advert into advertLiveData.
        request(
            {
                ApiHolder.api.distributeAd(AdvertRequestBean(2))
            },
            advertLiveData,
            true
        )
    }

    /**
     * @param videoCategory 视频类型， 0：激励任务（CPA）， 1：广告收益（CPL）
     */
    fun getTaskReward(
        advertId: Int,
        videoCategory: Int,
        videoType: Int = 3,
        taskId: Int = 0,
    ) {
        // taskId is passed to the helper as extra data alongside the reward request, and the
        // reward result is posted to taskRewardLiveData.
        requestAndExtendData(
            {
                // Only 0 selects the CPA endpoint, so for example videoCategory 1, or any other
                // value, goes to the CPL endpoint with the same request body.
                if (videoCategory == 0) {
                    ApiHolder.api.receiveCpaReward(
                        RequestGetTaskRewardBean(
                            advertId,
                            videoCategory,
                            videoType,
                            taskId
                        )
                    )
                } else {
                    ApiHolder.api.receiveCplReward(
                        RequestGetTaskRewardBean(
                            advertId,
                            videoCategory,
                            videoType,
                            taskId
                        )
                    )
                }
            },
            taskRewardLiveData,
            true,
            errorLiveData = {
                // codes 1009 and 1010 are handled by this page's own error LiveData
                if (it.code == 1009 || it.code == 1010) {
                    // For example, a failure with code 1010 lands here, so only this page's
                    // observer sees it.
                    errorLiveData.postValue(it)
                } else {
                    // Any other code, such as 500, goes to the base class's shared error stream.
                    mBaseErrorLiveData.postValue(it)
                }
            },
            extendData = arrayOf(taskId)
        )
    }

    /**
     * @param videoCategory 视频类型， 0：激励任务（CPA）， 1：广告收益（CPL）
     */
    fun getVideoDetailData(advertId: Int, videoCategory: Int) {
        // Unlike getTaskReward, this passes false as the flag and has no custom error routing.
        request(
            {
                // This uses the same CPA/CPL split as getTaskReward: only 0 means CPA.
                if (videoCategory == 0) {
                    ApiHolder.api.getCpaVideoRewardDetail(
                        RequestTaskRewardDispatchBean(
                            advertId,
                            videoCategory
                        )
                    )
                } else {
                    ApiHolder.api.getCplVideoRewardDetail(
                        RequestTaskRewardDispatchBean(
                            advertId,
                            videoCategory
                        )
                    )
                }
            },
            videoDetailLiveData,
            false
        )
    }

}
