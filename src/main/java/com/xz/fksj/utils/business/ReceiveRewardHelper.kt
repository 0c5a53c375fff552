/*
 * Turns a reward-claim error code into the next step the user must take: binding a phone, choosing
 * or changing the payout account, real-name checks or face checks. checkAccountCanReceiveReward
 * stores the calling activity and listener in companion-level state, registers LiveData and
 * event-bus observers once per activity, then dispatchCode opens the matching dialog or screen.
 * Results from the shared view models come back through those observers, which report to whichever
 * listener was stored most recently. When an observed activity is destroyed, its references are
 * cleared so that a later call can register again.
 */
package com.xz.fksj.utils.business

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.base.BaseActivity
import app.reward.dialog.TaskDialog
import app.ui.dialog.award.ChangeRewardToDialog as ChangeGetRewardWayDialogFragment
import app.ui.dialog.award.SendRewardFailDialogFragment
import app.dialog.paycheck.RewardMoneyDialog
import app.account.bind.BindAccountViewModel
import app.account.bind.BindMobileViewModel
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.fksj.R
import com.xz.fksj.bean.response.CpaTaskDialogBean
import com.xz.fksj.bean.utils.AuthCodeType
import com.xz.fksj.ui.activity.face.FaceVerifyExplainActivity
import com.xz.fksj.ui.activity.launch.BindRewardMethodActivity
import com.xz.fksj.ui.activity.user.RealNameAuthActivity
import com.xz.fksj.utils.PhoneNumberAuthUtils
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.callback.IBindAccountDialogListener
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.callback.IPhoneNumberAuthListener

/**
 * Holds no instance state; every member lives in the companion object, so all callers share one
 * set of references.
 */
class ReceiveRewardHelper {
    /**
     * Only bindRealNameSuccess and bindMobileSuccess must be implemented; the other three
     * callbacks default to doing nothing.
     */
    interface ICheckAccountInfoListener {
        fun bindRealNameSuccess()
        fun bindMobileSuccess()
        fun bindMobileFail() {

        }
        fun changeRewardToSuccess() {

        }
        fun checkFirstRewardComplete() {

        }
    }
    companion object {
        /**
         * Activity-scoped lazy view models, replaced on every check and nulled when their activity
         * is destroyed.
         */
        private var mActivityShareBindAccountViewModel: Lazy<BindAccountViewModel>? = null
        private var mBindMobileShareViewModel: Lazy<BindMobileViewModel>? = null
        private var mActivity: BaseActivity? = null
        private var mPhoneAuth: PhoneNumberAuthUtils? = null
        private var mWxCodeObserver: Observable<String>? = null
        private var mListener: ICheckAccountInfoListener? = null
        /**
         * Set back to true on each check and set to false only for code 1707; while it is false,
         * WeChat auth codes arriving on the bus are not bound here.
         */
        private var requestIsOwner = true
        /**
         * -1 means no account type has been picked in the change dialog yet, so nothing is written
         * to preferences.
         */
        private var mRewardTo = -1
        private var mSource = 0
        /**
         * Activities that already have observers attached, so a repeat call from the same activity
         * does not add duplicate observers.
         */
        private val mObservedOwners = mutableSetOf<BaseActivity>()
        private var mWxCodeOwner: BaseActivity? = null

        /**
         * @param reward 获得的金额
         */
        fun checkAccountCanReceiveReward(errorData: ErrorDataBean, reward: String, activity: BaseActivity,
                                         source: Int, listener: ICheckAccountInfoListener) {
            // Each call overwrites the shared activity and listener, so observers registered
            // earlier by this activity report to the newest listener.
            mActivity = activity
            mListener = listener
            requestIsOwner = true

            //初始化viewModels
            mBindMobileShareViewModel = activity.viewModels()
            mBindMobileShareViewModel?.value?.let {
                activity.observeViewModel(it)
            }

            mActivityShareBindAccountViewModel = activity.viewModels()
            mActivityShareBindAccountViewModel?.value?.let {
                activity.observeViewModel(it)
            }
            // Observers are attached before dispatching, so responses to requests made from the
            // dialogs opened by dispatchCode are already being watched.
            initLiveDataListener(source)
            //处理状态码
            dispatchCode(errorData, reward, source)
        }

        /**
         * Matches exactly the codes that dispatchCode handles specially; for example, 1707 gives
         * true and any other code, such as 1016, gives false and would only produce a toast there.
         */
        fun isReceiveRewardErrorCode (errorCode: Int)
                = errorCode == 1009 || errorCode == 1010 || errorCode == 1011
                || errorCode == 1012 || errorCode == 1707 || errorCode == 1013
                || errorCode == 1014 || errorCode == 1015

        private fun initLiveDataListener(source: Int) {
            // Updated on every call, even when the observers already exist, because the
            // reward-list dialog and the WeChat binding read mSource at the moment they fire.
            mSource = source
            mActivity?.let { lifecycleOwner ->
                if (!mObservedOwners.add(lifecycleOwner)) {
                    return
                }
                lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        onOwnerDestroyed(lifecycleOwner)
                    }
                })
                mBindMobileShareViewModel?.value?.getExtendResponseLiveData()?.observe(lifecycleOwner) {
                    mListener?.bindMobileSuccess()
                }
                mBindMobileShareViewModel?.value?.getExtendDataLiveData?.observe(lifecycleOwner) {
                    PhoneNumberAuthUtils.exitPage()
                    mListener?.bindMobileSuccess()
                }
                // Clearing mPhoneAuth lets the guard in bindMobile start a fresh phone-auth flow
                // after a failure message.
                mBindMobileShareViewModel?.value?.getMessageLiveData?.observe(lifecycleOwner) {
                    PhoneNumberAuthUtils.exitPage()
                    mPhoneAuth = null
                    ToastUtils.showShort(it)
                }
                LiveEventBus
                    .get<Any>("bind_identity_success")
                    .observe(lifecycleOwner) {
                        mListener?.bindRealNameSuccess()
                    }

                //绑定账号列表信息
                mActivityShareBindAccountViewModel
                    ?.value?.getRewardToListLiveData()
                    ?.observe(lifecycleOwner) {
                        // Skips opening the dialog if one with the same class-name tag is already
                        // showing, so repeated list responses do not stack dialogs.
                        if (!lifecycleOwner.dialogIsShowing(ChangeGetRewardWayDialogFragment::class.java.name)) {
                            ChangeGetRewardWayDialogFragment
                                .Companion.newInstance(it, false, mSource)
                                ?.apply {
                                    setListener(object : IBindAccountDialogListener {
                                        override fun onChangeRewardTo(accountType: Int) {
                                            // Remembered so that the change-success observer can
                                            // persist this type once the server confirms it.
                                            mRewardTo = accountType
                                            mActivityShareBindAccountViewModel?.value?.requestChangeRewardTo(accountType)
                                        }

                                        override fun onDismiss() {
                                            mListener?.checkFirstRewardComplete()
                                        }

                                        override fun unbindAccount(accountType: Int) {
                                            mActivityShareBindAccountViewModel?.value?.unbindAccount(accountType)
                                        }
                                    })
                                }?.also {
                                    lifecycleOwner.showDialogFragment(it)
                                }
                        }
                    }
                mActivityShareBindAccountViewModel
                    ?.value?.mChangeRewardData
                    ?.observe(lifecycleOwner) {
                        // Persists the most recently picked account type; mRewardTo is not reset
                        // afterwards, so later successes write that same value again.
                        if (mRewardTo != -1) {
                            SpUtils.putBaseType("user_reward_to", mRewardTo)
                        }
                        ToastUtils.showShort("更换成功")
                        mListener?.changeRewardToSuccess()
                    }
                // The wxAuthCode observer is registered once and stays tied to its activity's
                // lifecycle until that activity is destroyed. The return leaves initLiveDataListener,
                // which is safe only because this is its last step.
                mActivity?.apply {
                    //微信授权码只注册一次监听
                    if (mWxCodeObserver != null) {
                        return
                    }
                    mWxCodeObserver = LiveEventBus.get("wxAuthCode", String::class.java)
                    mWxCodeOwner = this
                    mWxCodeObserver?.observe(this) {
                        if (requestIsOwner) {
                            // Binds the received code with account type 2, passing the current
                            // source as extra.
                            mActivityShareBindAccountViewModel?.value?.bindAccount(2, it, extra = mSource)
                        }
                    }
                }

            }

        }

        /**
         * Only clears the shared references when the destroyed activity is the current one, so
         * destroying an older screen leaves a newer screen's state intact.
         */
        private fun onOwnerDestroyed(owner: BaseActivity) {
            mObservedOwners.remove(owner)
            if (mWxCodeOwner === owner) {
                mWxCodeOwner = null
                // Nulling the observer lets the next check register the WeChat code listener again
                // on a live activity.
                mWxCodeObserver = null
            }
            if (mActivity === owner) {
                mActivity = null
                mListener = null
                mPhoneAuth = null
                mActivityShareBindAccountViewModel = null
                mBindMobileShareViewModel = null
            }
        }

        /**
         * Does nothing if no activity is stored; every branch needs one to show a dialog or start
         * a screen.
         */
        private fun dispatchCode(bean: ErrorDataBean, reward: String, source: Int) {
            mActivity?.run {
                when (bean.code) {
                    // Both this branch and 1010 call requestRewardToList on button click; the list
                    // arrives through the reward-list observer, which then opens the change-payout
                    // dialog.
                    1009 -> {
                        SendRewardFailDialogFragment
                            .newInstance()
                            .apply {
                                setListener(object : IDialogClickBtnListener {
                                    override fun onButtonClick() {
                                        dismissAllowingStateLoss()
                                        mActivityShareBindAccountViewModel
                                            ?.value?.requestRewardToList()
                                    }
                                })
                            }.also {
                                showDialogFragment(it)
                            }
                    }
                    1012 -> { //未绑定手机
                        bindMobile(reward, source)
                    }
                    1010 -> {
                        TaskDialog
                            .newInstance(CpaTaskDialogBean().apply {
                                iconRes = R.drawable.icon_dialog_alert
                                title = getString(R.string.dialog_normal_title)
                                content = "您疯狂赏金绑定的身份信息与打款账户\n身份信息不一致，请更换打款账户"
                                btnText = "更换打款账户"
                                canClose = false
                            })
                            ?.apply {
                                setClickBtnListener(object : IDialogClickBtnListener {
                                    override fun onButtonClick() {
                                        dismissAllowingStateLoss()
                                        mActivityShareBindAccountViewModel
                                            ?.value?.requestRewardToList()
                                    }
                                })
                            }?.also {
                                showDialogFragment(it)
                            }
                    }
                    1011 -> { //未实名
                        RealNameAuthActivity.start(this, source)
                    }
                    // Disables the WeChat auth binding here before leaving for the bind-method
                    // screen.
                    1707 -> {
                        mActivity?.apply {
                            requestIsOwner = false
                            BindRewardMethodActivity.start(this, source)
                        }
                    }

                    // Codes 1013, 1014 and 1015 all open the face-verification explanation page
                    // and differ only in the code they pass.
                    1013 -> {
                        mActivity?.apply {
                            FaceVerifyExplainActivity.Companion().toTargetPage(this, bean.code, 0)
                        }
                    }
                    1014 -> {
                        mActivity?.apply {
                            FaceVerifyExplainActivity.Companion().toTargetPage(this, bean.code, 0)
                        }
                    }
                    1015 -> {
                        mActivity?.apply {
                            FaceVerifyExplainActivity.Companion().toTargetPage(this, bean.code, 0)
                        }
                    }
                    else -> {//未知异常
                        ToastUtils.showShort(bean.message)
                    }
                }
            }

        }

        /**
         * Starts at most one phone-auth flow at a time. mPhoneAuth stays set until authFail or an
         * error message from the bind view model clears it, so repeated 1012 codes are ignored
         * while a flow is open. The !! relies on being called from inside dispatchCode's mActivity
         * block.
         */
        private fun bindMobile(reward: String, source: Int) {
            if (mPhoneAuth != null) {
                return
            }
            mPhoneAuth = PhoneNumberAuthUtils
                .getNewInstance(mActivity!!, true)
                .setPhoneNumberAuthListener(object : IPhoneNumberAuthListener {
                    // When one-tap auth fails, falls back to a dialog where the user enters a
                    // phone number and an SMS or voice code; that dialog's results go through the
                    // same bind-mobile view model observers.
                    override fun authFail(code: String, msg: String) {

                        mPhoneAuth = null
                        mActivity?.run {
                            RewardMoneyDialog.newInstance(reward, false)
                                .apply {
                                    setListener(object : IDialogClickBtnListener {
                                        override fun onBindMobile(mobile: String, authCode: String) {
                                            //绑定手机号
                                            mBindMobileShareViewModel?.value?.
                                            requestBindMobileAndExtendData(mobile, authCode, source)
                                        }

                                        override fun onGetAuthCode(mobile: String) {
                                            //获取验证码
                                            mBindMobileShareViewModel?.value?.requestGetAuthCode(mobile, AuthCodeType.txt)
                                        }

                                        override fun onGetVoiceAuthCode(mobile: String) {
                                            //获取语音验证码
                                            mBindMobileShareViewModel?.value?.
                                            requestGetAuthCode(mobile, AuthCodeType.voice)
                                        }
                                    })
                                }?.also {
                                    showDialogFragment(it)
                                }
                        }
                    }

                    // On success, only the token is submitted; the bind result is delivered later
                    // through the extend-data LiveData observer.
                    override fun authSuccess(code: String, token: String) {
                        //提交授权token绑定手机号
                        mBindMobileShareViewModel?.value?.requestAuthBindMobileAndExtendData(token, source)
                    }
                }).checkAndShow()
        }
    }

}
