/*
 * Sends task-related network requests and hands each result to a LiveData that the UI observes,
 * with every public request method choosing between two request variants by whether one of its
 * integer arguments is zero. The invite-status request with a zero flag runs its own coroutine on
 * the IO dispatcher, decrypts and parses the response, and drives the loading-dialog,
 * loading-status and base-error LiveData inherited from ErrorViewModel. All other requests go
 * through the shared request and requestAndExtendData helpers, which take the view model, a
 * suspending block and the target LiveData. Results land in lazily created MutableLiveData fields,
 * each exposed through a read-only LiveData getter backed by the same instance.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.CheckInviteDoubleStatusResponseBean
import com.xz.fksj.bean.response.GetTaskRewardDispatchResponseBean
import com.xz.fksj.bean.response.SpeechVoiceInfoBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import com.xz.fksj.utils.request
import com.xz.fksj.utils.requestAndExtendData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class TaskViewModel : ErrorViewModel() {

    public fun requestInviteDoubleStatus(inviteDo: Int): Unit {
        val data: MutableLiveData<CheckInviteDoubleStatusResponseBean> =
            mutableInviteDoubleStatus
        // A zero inviteDo takes the hand-written coroutine path below; any other value uses the
        // request helper with CheckInviteStatusFallbackCall and the loading-dialog flag set to
        // true.
        if ((inviteDo == 0 ) ) {
            viewModelScope.launch(Dispatchers.IO) {
                // Both the dialog post and the network call sit inside runCatching, so any
                // exception thrown by CheckInviteStatusCall becomes a failed Result instead of
                // escaping the coroutine.
                val requestResult: Result<BaseResponse> = runCatching {
                    mLoadingDialogStatusLiveData.postValue(-1)
                    CheckInviteStatusCall().call()
                }
                requestResult.onSuccess {
                    // The inner runCatching keeps decrypt or Gson failures out of the outer
                    // onFailure block, so a response that arrives but cannot be parsed goes only
                    // to externalExceptionProcess and never to mBaseErrorLiveData.
                    runCatching {
                        data.postValue(
                            GsonUtils.gson.fromJson(
                                decrypt(
                                    it.data),
                                CheckInviteDoubleStatusResponseBean::class.java)
                        )
                    }.onSuccess {
                        // The loading status is set to RequestStatusBean(1) only after the parsed
                        // bean has been posted, so observers see data before the status changes.
                        mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                    }.onFailure {
                        externalExceptionProcess(it, mLoadingStatusLiveData)
                    }
                    // The dialog LiveData goes back from -1 to 0 whether or not parsing succeeded;
                    // the failure branch below resets it too, so each outcome ends at 0.
                    mLoadingDialogStatusLiveData.postValue(0)
                }
                requestResult.onFailure {
                    mLoadingDialogStatusLiveData.postValue(0)
                    // Server-side errors arrive as ResponseErrorException and carry their code and
                    // message into mBaseErrorLiveData, while any other exception goes to
                    // externalExceptionProcess with the loading-status LiveData.
                    if (it is ResponseErrorException) {
                        mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                    } else {
                        externalExceptionProcess(it, mLoadingStatusLiveData)
                    }
                }
            }
        } else {
            request(
                true,
                this,
                { CheckInviteStatusFallbackCall().call() },
                data,
                null
            )
        }
    }

    public fun requestTaskReward(
        rewardWay: Int,
        isEcpmReward: Int,
        extend: Int,
        isEcpmFirst: Boolean
    ): Unit {
        val data: MutableLiveData<TaskRewardBean> = mutableTaskReward
        // A zero isEcpmReward calls the suspending TaskRewardDataCoroutine directly; a non-zero
        // value builds a TaskRewardRequestContinuation and invokes it. Both branches share the
        // same LiveData, extra data and failure routing.
        if ((isEcpmReward == 0 ) ) {
            requestAndExtendData(
                isShowLoadingDialog = true,
                viewModel = this@TaskViewModel,
                block = {
                    TaskRewardDataCoroutine(
                        rewardWay,
                        isEcpmReward,
                        extend
                    )
                },
                liveData = data,
                extendData = arrayOf<Any>(
                    extend,
                    isEcpmFirst
                ),
                fail = {
                    if (((((it.code) == (1009))) || ((((it.code) == (1010))) || (((it.code) == (1707)))))) {
                        mutableError.postValue(it)
                    } else {
                        mBaseErrorLiveData.postValue(it)
                    }
                })
        } else {
            requestAndExtendData(
                isShowLoadingDialog = true,
                viewModel = this@TaskViewModel,
                block = {
                    TaskRewardRequestContinuation(
                        rewardWay,
                        isEcpmReward, extend
                    )()
                },
                liveData = data,
                extendData = arrayOf<Any>(
                    extend,
                    isEcpmFirst
                ),
                fail = {
                    if (((((it.code) == (1009))) || ((((it.code) == (1010))) || (((it.code) == (1707)))))) {
                        mutableError.postValue(it)
                    } else {
                        mBaseErrorLiveData.postValue(it)
                    }
                })
        }
    }

    public fun requestRewardDispatch(dispatchModel: Int, dispatchRate: Int): Unit {
        val data: MutableLiveData<GetTaskRewardDispatchResponseBean> = mutableRewardDispatch
        // A zero dispatchRate selects the first coroutine and any other value the second. Both
        // pass false as the helper's first argument, where the invite and reward calls pass true.
        if ((dispatchRate == 0 ) ) {
            request(
                false,
                this,
                {
                    CplRewardDetailFirstCoroutine(
                        dispatchModel,
                        dispatchRate
                    )
                },
                data,
                null
            )
        } else {
            request(
                false,
                this,
                {
                    CplRewardDetailSecondCoroutine(
                        dispatchModel,
                        dispatchRate
                    )
                },
                data,
                null
            )
        }
    }

    /**
     * The rewardEcpm zero test picks one of two sets of request variants, then commandType selects
     * among them. Types 2, 3 and 4 post to their own Unit LiveData, and a commandType outside 1 to
     * 4 matches no branch and sends nothing.
     */
    public fun dispatchTaskCommand(
        commandType: Int,
        rewardWay: Int,
        rewardEcpm: Int,
        extend: Int = 0,
        isEcpmFirst: Boolean = true
    ): Unit {
        if ((rewardEcpm == 0 ) ) {
            when (commandType) {
                4 -> {
                    // Tracing dispatchTaskCommand(4, w, 0) runs
                    // SelectRewardWayRequest3Coroutine(w, 0) and targets mutableCommandFour. With
                    // rewardEcpm 7, the else block runs SelectRewardWayRequest6Coroutine(w, 7) for
                    // the same LiveData.
                    request(
                        false,
                        this,
                        {
                            SelectRewardWayRequest3Coroutine(
                                rewardWay,
                                rewardEcpm
                            )
                        },
                        mutableCommandFour,
                        null
                    )
                }
                3 -> {
                    request(
                        false,
                        this,
                        {
                            SelectRewardWayFallbackCall(
                                rewardWay,
                                rewardEcpm
                            ).call()
                        },
                        mutableCommandThree,
                        null
                    )
                }
                2 -> {
                    request(
                        false,
                        this,
                        {
                            SelectRewardWayCall(
                                rewardWay,
                                rewardEcpm
                            ).call()
                        },
                        mutableCommandTwo,
                        null
                    )
                }
                1 -> {
                    // Type 1 passes rewardEcpm on as isEcpmReward, so requestTaskReward repeats
                    // the same zero test and reaches the matching variant. The extend and
                    // isEcpmFirst defaults of 0 and true apply when the caller leaves them out.
                    requestTaskReward(rewardWay, rewardEcpm, extend, isEcpmFirst)
                }
            }
        } else {
            when (commandType) {
                4 -> {
                    request(
                        false,
                        this,
                        {
                            SelectRewardWayRequest6Coroutine(
                                rewardWay,
                                rewardEcpm
                            )
                        },
                        mutableCommandFour,
                        null
                    )
                }
                3 -> {
                    request(
                        false,
                        this,
                        {
                            SelectRewardWayRequest5Coroutine(
                                rewardWay,
                                rewardEcpm
                            )
                        },
                        mutableCommandThree,
                        null
                    )
                }
                2 -> {
                    request(
                        false,
                        this,
                        {
                            SelectRewardWayRequest4Coroutine(
                                rewardWay,
                                rewardEcpm
                            )
                        },
                        mutableCommandTwo,
                        null
                    )
                }
                1 -> {
                    requestTaskReward(rewardWay, rewardEcpm, extend, isEcpmFirst)
                }
            }
        }
    }

    public fun requestSpeechVoiceInfo(speechKey: Int): Unit {
        val data: MutableLiveData<SpeechVoiceInfoBean> = mutableSpeechVoice
        // Unlike the other methods, there is no alternate variant here: every speechKey value goes
        // through SpeechVoiceInfoRequestContinuation, which is invoked inside the block.
        request(
            false,
            this,
            { SpeechVoiceInfoRequestContinuation(speechKey)() },
            data,
            null
        )
    }

    /**
     * Each read-only getter returns the same lazily built MutableLiveData that the request methods
     * write to, so observing through either name sees the same values.
     */
    public val inviteDoubleStatus: LiveData<CheckInviteDoubleStatusResponseBean>
        get() = mutableInviteDoubleStatus

    public val taskReward: LiveData<TaskRewardBean>
        get() = mutableTaskReward

    public val error: LiveData<ErrorDataBean>
        get() = mutableError

    /**
     * The lazy delegate builds the holder on first access, whether that comes from an observer or
     * a request method, and reuses the same instance after that.
     */
    public val mutableInviteDoubleStatus: MutableLiveData<CheckInviteDoubleStatusResponseBean> by
            lazy {
                MutableLiveData<CheckInviteDoubleStatusResponseBean>()
            }

    public val mutableTaskReward: MutableLiveData<TaskRewardBean> by
            lazy {
                MutableLiveData<TaskRewardBean>()
            }

    public val mutableError: MutableLiveData<ErrorDataBean> by
            lazy {
                MutableLiveData<ErrorDataBean>()
            }

    public val mutableRewardDispatch: MutableLiveData<GetTaskRewardDispatchResponseBean> by
            lazy {
                MutableLiveData<GetTaskRewardDispatchResponseBean>()
            }

    public val mutableSpeechVoice: MutableLiveData<SpeechVoiceInfoBean> by
            lazy {
                MutableLiveData<SpeechVoiceInfoBean>()
            }

    /**
     * The three command holders are typed Unit, so their emissions carry no payload.
     */
    public val mutableCommandTwo: MutableLiveData<Unit> by
            lazy {
                MutableLiveData<Unit>()
            }

    public val mutableCommandFour: MutableLiveData<Unit> by
            lazy {
                MutableLiveData<Unit>()
            }

    public val mutableCommandThree: MutableLiveData<Unit> by
            lazy {
                MutableLiveData<Unit>()
            }

    public val speechVoiceInfo: LiveData<SpeechVoiceInfoBean>
        get() = mutableSpeechVoice

    public val rewardDispatch: LiveData<GetTaskRewardDispatchResponseBean>
        get() = mutableRewardDispatch

    public val commandTwo: LiveData<Unit>
        get() = mutableCommandTwo

    public val commandFour: LiveData<Unit>
        get() = mutableCommandFour

    public val commandThree: LiveData<Unit>
        get() = mutableCommandThree
}
