/*
 * Runs the invite-box network calls off the main thread and hands the parsed results to the UI
 * through LiveData. Each request method launches on viewModelScope with Dispatchers.IO, calls
 * ApiHolder.api, decrypts the response's data field and parses it with Gson into a bean, which it
 * posts to its own lazily created MutableLiveData. Transport failures and decrypt or parse
 * failures are reported on separate paths, through the status and error LiveData that
 * ErrorViewModel provides. The views observe the results through the public getter pairs at the
 * bottom, each of which returns the same instance.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.InviteBoxRequestBean
import com.xz.fksj.bean.response.InviteDetailResponseBean
import com.xz.fksj.bean.response.InviteOpenBoxResponseBean
import com.xz.fksj.bean.response.InviteReceiveBoxResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.business.ReceiveRewardHelper
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InviteViewModel : ErrorViewModel() {

    private val detailLiveData by lazy { MutableLiveData<InviteDetailResponseBean>() }

    /**
     * A delegated property gets a private JVM getter named getOpenBoxStatusLiveData, which would
     * clash with the public function of that name below, so JvmName renames the getter.
     */
    @get:JvmName("openBoxStatusLiveDataValue") private val openBoxStatusLiveData by lazy { MutableLiveData<InviteOpenBoxResponseBean>() }
    /**
     * Holds the same bean type as openBoxStatusLiveData but is fed by getBoxTaskDetail, while
     * openInviteBox feeds the other one, so observers of one never receive the other's results.
     */
    private val openBoxLiveData by lazy { MutableLiveData<InviteOpenBoxResponseBean>() }

    /**
     * Renamed for the same reason as openBoxStatusLiveData, to avoid clashing with
     * getReceiveBoxLiveData.
     */
    @get:JvmName("receiveBoxLiveDataValue") private val receiveBoxLiveData by lazy { MutableLiveData<InviteReceiveBoxResponseBean>() }

    fun getInviteDetail() {
        // Reading the lazy property here creates it on the calling thread, and the coroutine posts
        // into this captured instance.
        val liveData = getInviteDetailLiveData()
        // The coroutine runs on an IO thread, so every update uses postValue.
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                ApiHolder.api
                    .getInviteBoxMain()
            }.onSuccess {
                kotlin.runCatching {
                    // The nested runCatching keeps decrypt and JSON failures apart from
                    // request failures. RequestStatusBean(1) is posted only after a response
                    // parsed without throwing.
                    liveData.postValue(GsonUtils.gson.fromJson(it.data.decrypt(), InviteDetailResponseBean::class.java))
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }.onFailure {
                // A ResponseErrorException carries the server's code and message to
                // mBaseErrorLiveData. Any other throwable, such as a network error, goes to
                // externalExceptionProcess instead.
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * This is an alias that returns the same instance as getInviteDetailLiveData.
     */
    fun getInviteDetailData() =
        getInviteDetailLiveData()

    fun getBoxTaskDetail(boxId: Int) {
        val liveData = getBoxTaskDetailLiveData()
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                // The loading-dialog value -1 is posted before the request. Both outcome branches
                // post 0 afterwards, so each started request ends by posting 0.
                mLoadingDialogStatusLiveData.postValue(-1)
                ApiHolder.api.checkInviteBoxClick(InviteBoxRequestBean(boxId))
            }.onSuccess {
                kotlin.runCatching {
                    liveData.postValue(GsonUtils.gson.fromJson(it.data.decrypt(), InviteOpenBoxResponseBean::class.java))
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
                // This post comes after the inner runCatching, so it happens whether or not the
                // parse succeeded.
                mLoadingDialogStatusLiveData.postValue(0)
            }.onFailure {
                mLoadingDialogStatusLiveData.postValue(0)
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

    fun getBoxTaskDetailData() =
        getBoxTaskDetailLiveData()

    fun getInviteDetailLiveData() = detailLiveData

    fun getBoxTaskDetailLiveData() = openBoxLiveData

    /**
     * 开启宝箱
     * @param taskIndex 任务索引
     */
    fun openInviteBox(taskIndex: Int) {
        val liveData = getOpenBoxStatusLiveData()
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                mLoadingDialogStatusLiveData.postValue(-1)
                // A single-argument InviteBoxRequestBean is built here, as in getBoxTaskDetail,
                // but it goes to a different endpoint and LiveData.
                ApiHolder.api.openInviteBox(InviteBoxRequestBean(taskIndex))
            }.onSuccess {
                kotlin.runCatching {
                    liveData.postValue(GsonUtils.gson.fromJson(it.data.decrypt(), InviteOpenBoxResponseBean::class.java))
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
                mLoadingDialogStatusLiveData.postValue(0)
            }.onFailure {
                mLoadingDialogStatusLiveData.postValue(0)
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(
                        ErrorDataBean(
                            it.code,
                            it.errorMessage
                        )
                    )
                } else {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 领取奖励
     * @param taskIndex 任务索引
     * @param boxIndex 按顺序领取
     */
    fun receiveInviteReward(taskIndex: Int, boxIndex: Int) {

        val liveData = getReceiveBoxLiveData()
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                mLoadingDialogStatusLiveData.postValue(-1)
                // Unlike the other calls, the request bean here carries both indexes.
                ApiHolder.api
                    .receiveInviteBox(InviteBoxRequestBean(taskIndex, boxIndex))
            }.onSuccess {
                kotlin.runCatching {
                    liveData.postValue(
                        GsonUtils.gson.fromJson(it.data.decrypt(), InviteReceiveBoxResponseBean::class.java).apply {
                            // extendData tags the result with the box it belongs to. For example,
                            // receiveInviteReward(2, 1) posts a bean whose extendData is [1].
                            extendData = arrayOf<Any>(boxIndex)
                        }
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
                mLoadingDialogStatusLiveData.postValue(0)
            }.onFailure {
                mLoadingDialogStatusLiveData.postValue(0)
                if (it is ResponseErrorException) {

                    // The error bean gets the same boxIndex tag, so error observers can also match
                    // the failure to its box.
                    ErrorDataBean(
                        it.code,
                        it.errorMessage,
                    ).apply { extendData = arrayOf<Any>(boxIndex) }.run {
                        // Codes that ReceiveRewardHelper recognises go to getUnPeekLiveData(), and
                        // all other server errors go to mBaseErrorLiveData.
                        if (ReceiveRewardHelper.isReceiveRewardErrorCode(this.code)) {
                            getUnPeekLiveData().postValue(this)
                        } else {
                            mBaseErrorLiveData.postValue(this)
                        }
                    }
                } else {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * These public accessors are the names the JvmName annotations keep free on the JVM.
     */
    fun getOpenBoxStatusLiveData() = openBoxStatusLiveData

    fun getReceiveBoxLiveData() = receiveBoxLiveData

    /**
     * These getOpenBoxData and getReceiveBoxData aliases return the same instances as the two
     * functions above.
     */
    fun getOpenBoxData() = getOpenBoxStatusLiveData()

    fun getReceiveBoxData() = getReceiveBoxLiveData()
}
