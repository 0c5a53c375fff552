/*
 * Drives the screens that list, switch, bind and unbind payout accounts by running each server
 * call in a coroutine on Dispatchers.IO. Each response's data string is decrypted, parsed with
 * Gson into an array of RewardToResponseBean and posted to a LiveData owned by that operation. The
 * list, switch and unbind calls post -1 and later 0 to the inherited dialog-status LiveData, while
 * the bind calls skip that step. A ResponseErrorException becomes an ErrorDataBean post, and parse
 * failures and other exceptions go to externalExceptionProcess with the loading-status LiveData.
 * On success the loading status receives RequestStatusBean(1) after the data.
 */
package app.account.bind

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.RequestChangeRewardGetWayBean
import com.xz.fksj.bean.request.RequestQQCodeBean
import com.xz.fksj.bean.request.RequestUnbindAccountBean
import com.xz.fksj.bean.request.RequestWxCodeBean
import com.xz.fksj.bean.response.RewardToResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Uses mLoadingDialogStatusLiveData, mLoadingStatusLiveData and mBaseErrorLiveData inherited from
 * ErrorViewModel; each result holder below is written by exactly one request method.
 */
class BindAccountViewModel : ErrorViewModel() {

    /**
     * Receives the parsed array after a successful bindAccount for account type 1, 2 or 3; also
     * exposed read-only as mRewardToData.
     */
    val rewardToData by lazy {
        UnPeekLiveData<Array<RewardToResponseBean>>()
    }

    /**
     * Written only by unbindAccount; outside code reads it through bindResultLiveData or
     * getBindResultLiveData.
     */
    private val bindResultData by lazy {
        UnPeekLiveData<Array<RewardToResponseBean>>()
    }

    /**
     * Written only by requestChangeRewardTo.
     */
    val changeRewardData by lazy {
        UnPeekLiveData<Array<RewardToResponseBean>>()
    }

    /**
     * Written only by requestRewardToList; read through rewardToListLiveData or
     * getRewardToListLiveData.
     */
    private val rewardToListData by lazy {
        UnPeekLiveData<Array<RewardToResponseBean>>()
    }

    /**
     * Receives a bind failure only when bindAccount was called with errorCode 17, the account type
     * is 1 or 2, and isInvalidCode accepts the server code.
     */
    val errorData by lazy {
        UnPeekLiveData<ErrorDataBean>()
    }

    /**
     * Read-only views of the public holders, so observers holding these references cannot post.
     */
    val mRewardToData: LiveData<Array<RewardToResponseBean>>
        get() = rewardToData

    val mChangeRewardData: LiveData<Array<RewardToResponseBean>>
        get() = changeRewardData

    val mErrorData: LiveData<ErrorDataBean>
        get() = errorData

    /**
     * Posts in this order on success: -1 to the dialog status, then the array, then
     * RequestStatusBean(1), then 0.
     */
    fun requestRewardToList() {
        // Reading the lazy holder here resolves it on the calling thread, before the coroutine
        // starts on the IO dispatcher.
        val data = rewardToListData
        viewModelScope.launch(Dispatchers.IO) {
            try {
                mLoadingDialogStatusLiveData.postValue(-1)
                val result = ApiHolder.api.getRewardToList()
                // Decrypt and Gson failures are caught here instead of by the outer catch, so
                // execution still reaches the 0 dialog post below and such a failure never reaches
                // mBaseErrorLiveData.
                try {
                    data.postValue(
                        GsonUtils.gson.fromJson(
                            result.data.decrypt(),
                            Array<RewardToResponseBean>::class.java
                        )
                    )
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (e: Throwable) {
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
                mLoadingDialogStatusLiveData.postValue(0)
            } catch (e: Throwable) {
                // The call itself failed, so the 0 post after the inner try was skipped and the
                // dialog status is reset here instead.
                mLoadingDialogStatusLiveData.postValue(0)
                // A ResponseErrorException carries the server's code and message and is surfaced
                // as an ErrorDataBean; any other throwable goes to externalExceptionProcess.
                if (e is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(
                        ErrorDataBean(
                            e.code,
                            e.errorMessage
                        )
                    )
                } else {
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * Without this JvmName the getter would compile to getRewardToListLiveData() and clash on the
     * JVM with the function of that name below, which returns the same holder.
     */
    @get:JvmName("rewardToListLiveData")
    val rewardToListLiveData: LiveData<Array<RewardToResponseBean>>
        get() = rewardToListData

    /**
     * Same renaming, avoiding a clash with getBindResultLiveData().
     */
    @get:JvmName("bindResultLiveData")
    val bindResultLiveData: LiveData<Array<RewardToResponseBean>>
        get() = bindResultData

    /**
     * Returns the same object as rewardToListLiveData, for callers that use the method form.
     */
    fun getRewardToListLiveData(): LiveData<Array<RewardToResponseBean>> {
        return rewardToListData
    }


    fun getBindResultLiveData(): LiveData<Array<RewardToResponseBean>> {
        return bindResultData
    }


    /**
     * 切换收款方式
     */
    fun requestChangeRewardTo(rewardType: Int) {
        // Same flow as requestRewardToList; rewardType is sent as-is inside
        // RequestChangeRewardGetWayBean and the parsed response lands in changeRewardData,
        // observed through mChangeRewardData.
        val data = changeRewardData
        viewModelScope.launch(Dispatchers.IO) {
            try {
                mLoadingDialogStatusLiveData.postValue(-1)
                val result =
                    ApiHolder.api.switchDefaultRewardType(RequestChangeRewardGetWayBean(rewardType))
                try {
                    data.postValue(
                        GsonUtils.gson.fromJson(
                            result.data.decrypt(),
                            Array<RewardToResponseBean>::class.java
                        )
                    )
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (e: Throwable) {
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
                mLoadingDialogStatusLiveData.postValue(0)
            } catch (e: Throwable) {
                mLoadingDialogStatusLiveData.postValue(0)
                if (e is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(
                        ErrorDataBean(
                            e.code,
                            e.errorMessage
                        )
                    )
                } else {
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
            }
        }
    }


    /**
     * 解绑账号
     * @param  accountType 账户类型
     */
    fun unbindAccount(accountType: Int, bindId: Int = 0) {
        // bindId defaults to 0 when only accountType is passed; both go into
        // RequestUnbindAccountBean and the response array is posted to bindResultData.
        val data = bindResultData
        viewModelScope.launch(Dispatchers.IO) {
            try {
                mLoadingDialogStatusLiveData.postValue(-1)
                val result = ApiHolder.api.unbindRewardTo(
                    RequestUnbindAccountBean(accountType, bindId)
                )
                try {
                    data.postValue(
                        GsonUtils.gson.fromJson(result.data.decrypt(), Array<RewardToResponseBean>::class.java)
                    )
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                } catch (e: Throwable) {
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
                mLoadingDialogStatusLiveData.postValue(0)
            } catch (e: Throwable) {
                mLoadingDialogStatusLiveData.postValue(0)
                if (e is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
                } else {
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 是否是token有误(根据错误码)
     */
    private fun isInvalidCode(code: Int): Boolean {
        // Accepts the contiguous range 1601 to 1609 plus 1009 and 1010; for example 1605 returns
        // true, while 1600 and 1011 return false.
        return code == 1601 || code == 1602 || code == 1603 || code == 1604 || code == 1605 || code == 1606 || code == 1607 || code == 1608 || code == 1609 || code == 1009 || code == 1010
    }

    /**
     * 绑定账号
     * @param  accountType 账户类型
     *         1、2 使用微信授权码请求体绑定
     *         3 使用QQ授权码请求体绑定
     *
     * @param code 绑定渠道对应的token
     * @param errorCode 为17且token有误时，错误通过mErrorData发出
     */
    fun bindAccount(accountType: Int, code: String, errorCode: Int = 0, wechatLoadType: Int = 0, extra: Int) {
        // accountType picks the endpoint: 1 calls bindUserCenterAlipay, 2 calls bindWechat, 3
        // calls bindQq, and any other value starts no request and posts nothing. In every branch
        // wechatLoadType is sent as origin and extra as source, and no dialog status is posted.
        when (accountType) {
                1 -> {
                    val data = rewardToData
                    viewModelScope.launch(Dispatchers.IO) {
                        try {
                            val result = ApiHolder.api.bindUserCenterAlipay(
                                RequestWxCodeBean(code = code, origin = wechatLoadType, source = extra)
                            )
                            try {
                                data.postValue(
                                    GsonUtils.gson.fromJson(
                                        result.data.decrypt(),
                                        Array<RewardToResponseBean>::class.java
                                    )
                                )
                                mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                            } catch (e: Throwable) {
                                externalExceptionProcess(e, mLoadingStatusLiveData)
                            }
                        } catch (e: Throwable) {
                            if (e is ResponseErrorException) {
                                val errorData = ErrorDataBean(e.code, e.errorMessage)
                                // Both conditions must hold: with errorCode 17 and server code
                                // 1603 the error goes to errorData, while errorCode 0 with 1603,
                                // or errorCode 17 with 1500, goes to mBaseErrorLiveData.
                                if (isInvalidCode(errorData.code) && errorCode == 17) {
                                    // The qualifier is needed because the local errorData declared
                                    // above shadows the property of the same name.
                                    this@BindAccountViewModel.errorData.postValue(errorData)
                                } else {
                                    mBaseErrorLiveData.postValue(errorData)
                                }
                            } else {
                                externalExceptionProcess(e, mLoadingStatusLiveData)
                            }
                        }
                    }
                }

                2 -> {
                    // Identical to branch 1 apart from the endpoint, including the errorCode 17
                    // routing.
                    val data = rewardToData
                    viewModelScope.launch(Dispatchers.IO) {
                        try {
                            val result = ApiHolder.api.bindWechat(
                                RequestWxCodeBean(code = code, origin = wechatLoadType, source = extra)
                            )
                            try {
                                //成功
                                data.postValue(
                                    GsonUtils.gson.fromJson(
                                        result.data.decrypt(),
                                        Array<RewardToResponseBean>::class.java
                                    )
                                )
                                mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                            } catch (e: Throwable) {
                                externalExceptionProcess(e, mLoadingStatusLiveData)
                            }
                        } catch (e: Throwable) {
                            if (e is ResponseErrorException) {
                                val errorData = ErrorDataBean(e.code, e.errorMessage)
                                if (isInvalidCode(errorData.code) && errorCode == 17) {
                                    this@BindAccountViewModel.errorData.postValue(errorData)
                                } else {
                                    mBaseErrorLiveData.postValue(errorData)
                                }
                            } else {
                                externalExceptionProcess(e, mLoadingStatusLiveData)
                            }
                        }
                    }
                }

                3 -> {
                    val data = rewardToData
                    viewModelScope.launch(Dispatchers.IO) {
                        try {
                            // The authorization value goes into RequestQQCodeBean as accessToken,
                            // not as code.
                            val result = ApiHolder.api.bindQq(
                                RequestQQCodeBean(accessToken = code, origin = wechatLoadType, source = extra)
                            )
                            try {
                                data.postValue(
                                    GsonUtils.gson.fromJson(
                                        result.data.decrypt(),
                                        Array<RewardToResponseBean>::class.java
                                    )
                                )
                                mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                            } catch (e: Throwable) {
                                externalExceptionProcess(e, mLoadingStatusLiveData)
                            }
                        } catch (e: Throwable) {
                            // This branch consults neither errorCode nor isInvalidCode, so every
                            // server error for account type 3 goes to mBaseErrorLiveData.
                            if (e is ResponseErrorException) {
                                mBaseErrorLiveData.postValue(
                                    ErrorDataBean(
                                        e.code,
                                        e.errorMessage
                                    )
                                )
                            } else {
                                externalExceptionProcess(e, mLoadingStatusLiveData)
                            }
                        }
                    }
                }

                else -> {

                }
            }
    }


}
