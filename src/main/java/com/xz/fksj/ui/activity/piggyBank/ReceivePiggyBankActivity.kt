/*
 * Drives the piggy-bank withdrawal screen. initView starts the main-data request, and
 * bindRewardInfo fills in the balance, the freeze panel and a two-column grid of preset cash-out
 * options, whose default pick lights the confirm button. The user either picks an option or types
 * an amount, and the two stay exclusive: a pick clears the input, and touching the input clears
 * the pick. Confirming sends a confirm request, whose extendData chooses a dialog. That dialog's
 * button plays a video through AdDispatchHelper, and checkAliPayAndCashOut then stores the amount
 * as pending and requests the cash-out. Error codes from unPeekLiveData lead to payout-account,
 * identity or phone binding, and a successful binding resends the pending cash-out.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.BaseFooterAdapter.ItemClickListener
import app.piggybank.ui.adapter.CashOutAdapter
import app.reward.dialog.TaskDialog
import app.dialog.paycheck.AliPayCheckDialog
import app.dialog.paycheck.RewardMoneyDialog
import app.ui.dialog.award.ChangeRewardToDialog as ChangeGetRewardWayDialogFragment
import app.ui.dialog.award.SendRewardFailDialogFragment
import app.dialog.reward2.CashOutConfirmDialog
import app.dialog.reward2.CashOutExtractDialog
import app.dialog.reward2.ConfirmCashOutDialog
import app.dialog.reward2.FreezeTypeDialog
import app.dialog.reward2.PiggyBankCashOutDialog
import app.dialog.reward2.PiggyBankDemoteDialog
import app.dialog.reward2.PiggyBankFreezeDialog
import app.dialog.reward2.RelegationExtractDialog
import app.account.bind.BindAccountViewModel
import app.account.bind.BindMobileViewModel
import app.viewmodel.request.ReceivePiggyBankViewModel
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.utils.clickWithTrigger
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.AliPayCheckResultBean
import com.xz.fksj.bean.response.CpaTaskDialogBean
import com.xz.fksj.bean.response.PiggyBankFreezeData
import com.xz.fksj.bean.response.PiggyBankHomeData
import com.xz.fksj.bean.response.ReceivePiggyBankResponseBean
import com.xz.fksj.bean.response.RespConfirmCashOutData
import com.xz.fksj.bean.response.RewardToResponseBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.bean.utils.ExtendResponseData
import com.xz.fksj.ui.activity.award.FinalGetTaskRewardActivity
import com.xz.fksj.ui.activity.user.RealNameAuthActivity
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity
import com.xz.fksj.utils.PhoneNumberAuthUtils
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.business.AdDispatchHelper
import com.xz.fksj.utils.business.AlipayHelper
import com.xz.fksj.utils.callback.IBindAccountDialogListener
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.callback.IPhoneNumberAuthListener
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.loadNumberStyle
import com.xz.fksj.widget.CustomBannerLayout
import com.blankj.utilcode.util.ActivityUtils

/**
 * Suppressed for the whole class because many setters below build display text from string
 * templates and literals.
 */
@SuppressLint("SetTextI18n")
class ReceivePiggyBankActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen without extras; all its data is fetched by requestMainData in
         * initView.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ReceivePiggyBankActivity::class.java))
        }
    }

    /**
     * Non-null only while a one-tap phone auth page is in use. startPhoneAuth builds a new helper
     * only when this is null, and both failure paths reset it, so the next 1012 error can open a
     * fresh page.
     */
    private var phoneNumberAuthUtils: PhoneNumberAuthUtils? = null

    /**
     * Lazy, so the instance is fetched from the base class on first access, which is
     * initLiveDataObserver or initView. It carries the main data, confirm, cash-out, freeze,
     * unfreeze, task reward and error streams used below.
     */
    private val activityViewModel: ReceivePiggyBankViewModel by lazy {
        getActivityViewModel(
            ReceivePiggyBankViewModel::class.java
        )
    }
    /**
     * Serves the payout account: the list of payout ways, changing the way, and binding a WeChat
     * code from the event bus.
     */
    private val rewardViewModel: BindAccountViewModel by viewModels()
    /**
     * Used here only for the phone auth flow: it binds the mobile with the auth token, and its
     * three result streams are observed in initLiveDataObserver.
     */
    val cashOutViewModel: BindMobileViewModel by viewModels()

    /**
     * Shared with the adapter by reference. bindRewardInfo clears and refills it in place, and the
     * confirm click indexes it with adapter.selectedPosition, so the adapter's positions must
     * match this list.
     */
    private val cashOutList by lazy { arrayListOf<ReceivePiggyBankResponseBean.CashOut>() }
    private val adapter by lazy {
        CashOutAdapter(
            this,
            cashOutList
        )
    }
    /**
     * Payout way last picked in the change dialog. -1 means none was picked on this screen, and
     * onRewardToChanged stores the value only when it is set.
     */
    private var rewardTo = -1
    /**
     * Current balance as text from the main data. While it is empty, the input watcher skips the
     * range checks, so typed amounts are not judged until the data arrives.
     */
    private var money = ""
    /**
     * Amount and extendData of the last cash-out request, so it can be sent again after binding.
     */
    private var pendingCashOutMoney = ""
    /**
     * Only checkAliPayAndCashOut sets it, together with pendingCashOutMoney, and
     * retryPendingCashOut sends both unchanged.
     */
    private var pendingCashOutExtendData = 0

    override fun getContentView(): Int = R.layout.activity_receive_piggy_bank

    /**
     * The suppression covers the touch listener on the input, which does not call performClick
     * itself; onInputTouch returns false, so the EditText still handles the touch.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        val backImageView = findViewById<ImageView>(R.id.app_top_navigation_back_iv)
        backImageView.clickWithTrigger(800L) {
            this@ReceivePiggyBankActivity.finish()
        }

        val viewLookFreezeText = findViewById<TextView>(R.id.activity_receive_piggy_bank_look_freeze)
        viewLookFreezeText.clickWithTrigger(800L) {
            this@ReceivePiggyBankActivity.startActivity(
                Intent(this@ReceivePiggyBankActivity, PiggyBankActivity::class.java)
            )
        }
        // A tap anywhere on the freeze layout hides the popup text that bindRewardInfo filled from
        // the data's popup field.
        val popContainer = findViewById<ConstraintLayout>(R.id.activity_piggy_bank_freeze_layout)
        popContainer.clickWithTrigger(800L) {
            this@ReceivePiggyBankActivity.findViewById<TextView>(R.id.activity_receive_piggy_bank_pop_tv)?.gone()
        }
        // Picking an option and typing an amount exclude each other. A selectable pick empties the
        // input and moves the adapter selection, and the confirm click then falls through to the
        // preset branch because the input is empty.
        adapter.setListener(object : ItemClickListener<ReceivePiggyBankResponseBean.CashOut> {
            override fun onItemClick(data: ReceivePiggyBankResponseBean.CashOut, position: Int) {
                // The keyboard may still be up from the input, which a pick has just emptied.
                KeyboardUtils.hideSoftInput(this@ReceivePiggyBankActivity)
                if (data.canSelected) {
                    // 清空输入框
                    findViewById<EditText>(R.id.activity_receive_piggy_bank_input_et).text.clear()
                    // Must follow the clear: clearing a non-empty input fires the watcher's empty
                    // branch, which deactivates the button, and this call turns it back on.
                    updateConfirmButton(true)
                    adapter.setSelectedPosition(position)
                } else {
                    // An option with canSelected false keeps the current selection unchanged and
                    // only shows its reason text.
                    ToastUtils.showShort(data.cantSelectedText)
                }
            }
        })
        // Normalises the typed amount and decides the button state. Edits made to the Editable
        // inside afterTextChanged re-enter the watcher, so every rule runs again on the changed
        // text before the range check counts.
        findViewById<EditText>(R.id.activity_receive_piggy_bank_input_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editText: Editable?) {
                if (editText != null) {
                    // Empty input returns to the small text size, hides the tip and deactivates
                    // the button. The early return also keeps the Float parsing below from seeing
                    // an empty string.
                    if (editText.isEmpty()) {
                        findViewById<EditText>(R.id.activity_receive_piggy_bank_input_et).textSize=14f
                        findViewById<TextView>(R.id.activity_receive_piggy_bank_tip_tv)?.gone()
                        updateConfirmButton(false)
                        return
                    }
                    findViewById<EditText>(R.id.activity_receive_piggy_bank_input_et).textSize=26f
                    /**
                     * 判断第一个字符是否为小数点
                     */
                    if (editText[0] ==  '.') {
                        // A leading dot gets a zero in front, so ".5" becomes "0.5"; the insert
                        // re-enters the watcher with the new text.
                        editText.insert(0, "0")
                    }
                    // Drops a leading zero that is not followed by a dot: "05" becomes "5" and
                    // "007" loses one zero per pass until "7", while "0.5" and a lone "0" stay.
                    if (editText.length > 1 && editText[0] == '0') {
                        if (editText[1] != '.') {
                            editText.delete(0, 1)
                        }
                    }
                    val length = editText.length

                    // posDot is -1 when there is no dot, and the decimal check below is then
                    // skipped.
                    val posDot = editText.indexOf('.')

                    if (posDot != -1) {
                        // The digits after the dot number length - 1 - posDot. For "1.234" that is
                        // 5 - 1 - 1 = 3, more than 2, so the last character is removed, leaving
                        // "1.23", and a toast is shown. Each pass removes one character, and
                        // re-entry handles any longer tail.
                        if (length - 1 - posDot > 2) {
                            editText.delete(length - 1, length)
                            ToastUtils.showShort("只支持小数点后2位")
                        }
                    }

                    // 判断三种状态
                    if (money != "") {
                        val inputMoney = editText.toString().toFloat()
                        val allMoney = money.toFloat()

                        // With a balance of "2.00": "0.2" shows the minimum tip, "2.5" shows the
                        // over-balance tip, and "1.5" hides the tip. The button is inactive in the
                        // first two cases and active only in the third.
                        if (inputMoney < 0.3f) {
                            updateConfirmButton(false)
                            findViewById<TextView>(R.id.activity_receive_piggy_bank_tip_tv)?.visible()
                            findViewById<TextView>(R.id.activity_receive_piggy_bank_tip_tv)?.text = "*存钱罐最低提取金额为0.3元"
                        } else if (inputMoney > allMoney) {
                            updateConfirmButton(false)
                            findViewById<TextView>(R.id.activity_receive_piggy_bank_tip_tv)?.visible()
                            findViewById<TextView>(R.id.activity_receive_piggy_bank_tip_tv)?.text = "*输入金额大于您当前存钱罐金额"
                        } else {
                            findViewById<TextView>(R.id.activity_receive_piggy_bank_tip_tv)?.gone()
                            updateConfirmButton(true)
                        }
                    }
                }
            }

        })
        // On finger up, onInputTouch drops the preset selection, so starting to type switches the
        // confirm click to the typed-amount branch.
        findViewById<EditText>(R.id.activity_receive_piggy_bank_input_et).setOnTouchListener { v, event ->
            onInputTouch(v, event)
        }
        val cancelButton = findViewById<Button>(R.id.activity_receive_piggy_bank_cancel_btn)
        cancelButton.clickWithTrigger(800L) {
            this@ReceivePiggyBankActivity.finish()
        }
        val confirmButton = findViewById<Button>(R.id.activity_receive_piggy_bank_confirm_btn)
        confirmButton.clickWithTrigger(800L) {
            // isActivated, not isEnabled, marks the button as usable, so clicks always arrive and
            // are gated here. The cash-out is asked first: a typed amount goes to the confirm
            // request with type 1, a preset option to its type's dialog; the confirm answer's
            // dialogs (handleConfirmCashOut) then lead to the video and the cash-out.
            if (confirmButton.isActivated) {
                // The raw text is read here. An empty input or exactly "0" counts as no amount,
                // and the click then uses the selected preset instead.
                val inputMoney = findViewById<EditText>(R.id.activity_receive_piggy_bank_input_et).text.toString()
                if (inputMoney != "" && inputMoney != "0") {
                    activityViewModel.requestConfirmCashOut(1, inputMoney)
                } else if (adapter.selectedPosition != -1) {
                    val cashOut = cashOutList[adapter.selectedPosition]
                    when (cashOut.type) {
                        2 -> showCashOutTipDialog(cashOut)
                        3 -> showCashOutPopDialog(cashOut)
                    }
                }
            }
        }
    }

    /**
     * Every stream is bound to this activity's lifecycle. Results come back here as callbacks, and
     * the confirm answer, the error codes and the binding results drive the multi-step flow
     * described on the confirm click.
     */
    override fun initLiveDataObserver() {
        activityViewModel.observeUnit().observe(this, Observer { onUnfreezeSuccess(it) })
        activityViewModel.observeFreeze().observe(this, Observer { onFreezeSuccess(it) })
        activityViewModel.observeCashOut().observe(this, Observer { handleConfirmCashOut(it) })
        activityViewModel.observeError().observe(this, Observer { showErrorToast(it) })
        activityViewModel.observePiggyBank().observe(this, Observer { bindRewardInfo(it) })
        activityViewModel.observeTaskReward().observe(this, Observer { onTaskRewardReceived(it) })
        // Error codes that need an action arrive on this stream, while observeError above only
        // shows the message as a toast.
        activityViewModel.unPeekLiveData.observe(this, Observer { handleErrorCode(it) })
        rewardViewModel.getRewardToListLiveData().observe(this, Observer { onRewardToBeans(it) })
        rewardViewModel.mChangeRewardData.observe(this, Observer { onRewardToChanged(it) })
        cashOutViewModel.getExtendResponseLiveData().observe(this, Observer { onPhoneAuthRefresh(it) })
        cashOutViewModel.getExtendDataLiveData.observe(this, Observer { onPhoneAuthExit(it) })
        cashOutViewModel.getMessageLiveData.observe(this, Observer { onPhoneAuthFail(it) })
        // Both event-bus keys are posted from other screens: a WeChat auth code to bind, and an
        // identity-binding success that resends the pending cash-out.
        LiveEventBus.get("wxAuthCode", String::class.java).observe(this, Observer { onWxAuthCode(it) })
        LiveEventBus.get<Any>("bind_identity_success").observe(this, Observer { onIdentityBound(it) })
    }

    override fun initView() {
        StatusBarUtils.setStatusLighting(this)
        setTopNavigationBackground(0, R.drawable.ic_mella_fen_reward_cash_activity_2)
        setTitle("存钱罐提取", Color.WHITE)


        val rvOption = findViewById<RecyclerView>(R.id.activity_receive_piggy_bank_option_rv)
        // The grid gets its layout manager and adapter before requestMainData, so bindRewardInfo
        // fills an adapter that is already attached.
        rvOption.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        rvOption.adapter = adapter
        val etInput = findViewById<EditText>(R.id.activity_receive_piggy_bank_input_et)
        etInput.loadNumberStyle()
        AdvertUtils.showBannerAdvert(1, this, "YOUR_AD_CODE_ID",
            330, 52, findViewById<CustomBannerLayout>(R.id.banner_ad_layout))
        // Starts the load; the answer arrives at bindRewardInfo, which also switches loadService
        // to its success state.
        activityViewModel.requestMainData()
    }

    /**
     * 展示错误toast
     * */
    private fun showErrorToast(it: ErrorDataBean) {
        // Any exception thrown while building or showing the centred long toast is caught here and
        // dropped, so the error path does not end the screen.
        try {
            ToastUtils.make().apply {
                setGravity(Gravity.CENTER, 0, 0)
                setDurationIsLong(true)
            }.show(it.message)
        } catch (e: Exception) {

        }
    }

    /**
     * 绑定存钱罐数据
     * */
    private fun bindRewardInfo(it: ReceivePiggyBankResponseBean) {
        // Runs for every main-data answer, including the reloads after a freeze or unfreeze. money
        // is stored before anything else so that the input watcher checks against the new balance.
        loadService?.showSuccess()
        money = it.money
        findViewById<TextView>(R.id.receive_piggy_total_reward).text = it.money
        findViewById<TextView>(R.id.receive_piggy_bank_level).text = "${it.level}"
        findViewById<TextView>(R.id.receive_piggy_bank_rate).text = "${it.rate}"
        findViewById<TextView>(R.id.activity_receive_piggy_bank_can_extra_reward).text = "可提赏金  ${it.canCashOutMoney}元"
        findViewById<TextView>(R.id.activity_receive_piggy_bank_freeze_reward).text = "定存赏金  ${it.freezeMoney}元"
        findViewById<TextView>(R.id.activity_receive_piggy_bank_pop_tv).text = it.popup
        bindFreezeInfo(it.freezeShowWay)
        cashOutList.clear()
        cashOutList.addAll(it.cashOutList)
        // The last option with defaultSelected wins. With flags false, true, true the position is
        // 2; with none set it stays -1, which clears the selection and deactivates the button.
        var canCashOutPosition = -1
        cashOutList.forEachIndexed { index, cashOut ->
            if (cashOut.defaultSelected) {
                canCashOutPosition = index
            }
        }
        adapter.setSelectedPosition(canCashOutPosition)
        updateConfirmButton(canCashOutPosition != -1)
    }

    /**
     * 任务完成并发放赏金
     * */
    private fun onTaskRewardReceived(it: TaskRewardBean) {
        // Starts the reward screen with the reward bean and then closes this screen.
        FinalGetTaskRewardActivity.start(this, it, 0, 3)
        finish()
    }

    /**
     * 处理错误码
     * */
    private fun handleErrorCode(it: ErrorDataBean) {
        // Codes not listed here are ignored. 1009, 1010 and 1707 all end in requestRewardToList,
        // whose answer opens the payout-way dialog; 1011 opens real-name auth and 1012 opens phone
        // auth.
        when (it.code) {
            1009 -> {
                val rewardFailDialog = SendRewardFailDialogFragment.newInstance()
                rewardFailDialog.setListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        rewardFailDialog.dismissAllowingStateLoss()
                        rewardViewModel.requestRewardToList()
                    }
                })
                showDialogFragment(rewardFailDialog)
            }
            1010 -> {
                val bean = CpaTaskDialogBean()
                bean.iconRes = R.drawable.ic_sign_red_packet_activity_1
                bean.title = getString(R.string.dialog_normal_title)
                bean.content = "您疯狂赏金绑定的身份信息与打款账户\n身份信息不一致，请更换打款账户"
                bean.btnText = "更换打款账户"
                bean.canClose = false
                val failDialog =  TaskDialog.newInstance(bean)
                failDialog.setClickBtnListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        failDialog.dismissAllowingStateLoss()
                        rewardViewModel.requestRewardToList()
                    }
                })
                showDialogFragment(failDialog)
            }
            1011 -> RealNameAuthActivity.start(this, 16)
            1012 -> startPhoneAuth()
            1707 -> {
                rewardViewModel.requestRewardToList()
            }
        }
    }

    /**
     * The null check stops repeated 1012 errors from building extra auth pages. On success the
     * token goes to cashOutViewModel, and its result streams close the page and resend the pending
     * cash-out.
     */
    private fun startPhoneAuth() {
        if (phoneNumberAuthUtils == null) {
            phoneNumberAuthUtils = PhoneNumberAuthUtils.getNewInstance(this, true)
                .setPhoneNumberAuthListener(object : IPhoneNumberAuthListener {
                    override fun authSuccess(code: String, token: String) {
                        cashOutViewModel.requestAuthBindMobileAndExtendData(token, 16)
                    }

                    // The helper is reset so that a later attempt can build a fresh one. The
                    // dialog's listener overrides nothing, so its buttons run only the interface
                    // defaults.
                    override fun authFail(code: String, msg: String) {
                        phoneNumberAuthUtils = null
                        showDialogFragment(RewardMoneyDialog.newInstance("", false)
                            .apply {
                                setListener(object : IDialogClickBtnListener {})
                            })
                    }
                }).checkAndShow()
        }
    }

    /**
     * 切换打款方式
     * */
    private fun onRewardToBeans(it: Array<RewardToResponseBean>) {
        showChangeRewardTo(it)
    }

    /**
     * Stores the picked way under user_reward_to, the key that checkAliPayAndCashOut reads to
     * decide whether the Alipay check runs.
     */
    private fun onRewardToChanged(it: Array<RewardToResponseBean>) {
        if (rewardTo != -1) {
            SpUtils.putBaseType("user_reward_to", rewardTo)
        }
        ToastUtils.showShort("更换成功")
    }

    /**
     * A completed phone binding resends the last cash-out request.
     */
    private fun onPhoneAuthRefresh(it: ExtendResponseData) {
        retryPendingCashOut()
    }

    /**
     * Goes straight to requestCashOut, skipping the video and the Alipay check that the first
     * attempt went through. Empty pending money means no cash-out has been tried yet, so nothing
     * is sent.
     */
    private fun retryPendingCashOut() {
        if (pendingCashOutMoney != "") {
            activityViewModel.requestCashOut(pendingCashOutMoney, pendingCashOutExtendData)
        }
    }

    /**
     * 关闭手机号登录页面
     * */
    private fun onPhoneAuthExit(it: ExtendResponseData) {
        // Closes the one-tap page if one is held, but keeps the helper, so startPhoneAuth will not
        // build another while it is set.
        phoneNumberAuthUtils?.exitPage()
    }

    /**
     * 一键登录失败
     * */
    private fun onPhoneAuthFail(it: String) {
        // Unlike onPhoneAuthExit, this also drops the helper, so a later 1012 error starts a new
        // auth page.
        phoneNumberAuthUtils?.exitPage()
        phoneNumberAuthUtils = null
        ToastUtils.showShort(it)
    }

    /**
     * 接收微信授权结果
     * */
    private fun onWxAuthCode(it: String) {
        // The code from the event bus is bound through rewardViewModel with extra = 0.
        rewardViewModel.bindAccount(2, it, extra = 0)
    }

    /**
     * 绑定身份信息成功后
     * */
    private fun onIdentityBound(it: Any?) {
        // An identity binding posted from another screen resends the pending cash-out, if one is
        // stored.
        ToastUtils.showShort("绑定身份信息成功")
        retryPendingCashOut()
    }

    /**
     * 解冻赏金
     * */
    private fun onUnfreezeSuccess(it: Unit) {
        // Posts piggy_bank_refresh so that screens observing the key reload, then reloads this
        // screen's own data.
        LiveEventBus.get<String>("piggy_bank_refresh").post("")
        activityViewModel.requestMainData()
        ToastUtils.showShort("解冻成功")
    }

    /**
     * 存钱罐定存成功
     * */
    private fun onFreezeSuccess(it: PiggyBankFreezeData) {
        // Does the same refresh as unfreeze and also empties the input, which deactivates the
        // button through the watcher. The dialog's right button closes this screen and
        // PiggyBankActivity, then goes to the home tab.
        LiveEventBus.get<String>("piggy_bank_refresh").post("")
        activityViewModel.requestMainData()
        findViewById<EditText>(R.id.activity_receive_piggy_bank_input_et)?.text?.clear()
        val dialog = PiggyBankFreezeDialog.newInstance(it)
        dialog.setClickListener(object : IDialogClickBtnListener {
            override fun onRightButtonClick() {
                dialog.dismissAllowingStateLoss()
                finish()
                ActivityUtils.finishActivity(PiggyBankActivity::class.java)
                goHomeFragmentAndTaskDispatch(this@ReceivePiggyBankActivity)
            }
        })
        showDialogFragment(dialog)
    }

    /**
     * Shows exactly one of the two freeze panels, chosen by isNewUser. The normal panel has three
     * fixed rows, so rules after the third are not shown, and rows with no rule keep their earlier
     * text.
     */
    private fun bindFreezeInfo(freezeShowWay: PiggyBankHomeData.FreezeShowWay) {
        if (freezeShowWay.isNewUser) {
            findViewById<ConstraintLayout>(R.id.piggy_bank_new_user_freeze).visible()
            findViewById<ConstraintLayout>(R.id.piggy_bank_freeze_normal).gone()
            findViewById<ConstraintLayout>(R.id.piggy_bank_new_user_freeze).setBackgroundResource(R.drawable.ic_receive_piggy_bank_activity_3)
            findViewById<TextView>(R.id.activity_new_user_freeze_top_tv).text = freezeShowWay.title
            findViewById<TextView>(R.id.activity_new_user_freeze_tv).text = freezeShowWay.subTitle
            findViewById<TextView>(R.id.activity_new_user_freeze_des_tv).text = freezeShowWay.requireText.changeSize(
                freezeShowWay.requireTextHeightLight,
                24
            )
            findViewById<TextView>(R.id.activity_new_user_freeze_des_tv1).text = freezeShowWay.requireSubText
        } else {
            findViewById<ConstraintLayout>(R.id.piggy_bank_new_user_freeze).gone()
            findViewById<ConstraintLayout>(R.id.piggy_bank_freeze_normal).visible()
            findViewById<ConstraintLayout>(R.id.piggy_bank_freeze_normal).setBackgroundResource(R.drawable.ic_receive_piggy_bank_activity_3)
            findViewById<TextView>(R.id.activity_freeze_normal_top_tv).text = freezeShowWay.title
            freezeShowWay.benefitList.rule.forEachIndexed { index, data ->
                when (index) {
                    0 -> {
                        findViewById<TextView>(R.id.freeze_normal_tv1).text = data.title
                        // A rule with rate 5 and date 30 shows "5%加成" and "定存30日".
                        findViewById<TextView>(R.id.freeze_normal_rate_tv1).text = "${data.rate}%加成"
                        findViewById<TextView>(R.id.freeze_normal_day_tv1).text = "定存${data.date}日"
                    }
                    1 -> {
                        findViewById<TextView>(R.id.freeze_normal_tv2).text = data.title
                        findViewById<TextView>(R.id.freeze_normal_rate_tv2).text = "${data.rate}%加成"
                        findViewById<TextView>(R.id.freeze_normal_day_tv2).text = "定存${data.date}日"
                    }
                    2 -> {
                        findViewById<TextView>(R.id.freeze_normal_tv3).text = data.title
                        findViewById<TextView>(R.id.freeze_normal_rate_tv3).text = "${data.rate}%加成"
                        findViewById<TextView>(R.id.freeze_normal_day_tv3).text = "定存${data.date}日"
                    }
                }
            }
        }
    }

    /**
     * Background, text colour and isActivated change together, so the look always matches the flag
     * that the confirm click reads. Each lookup is null-safe, so nothing changes if the button is
     * absent.
     */
    private fun updateConfirmButton(enable: Boolean) {
        if (enable) {
            findViewById<Button>(R.id.activity_receive_piggy_bank_confirm_btn)?.setBackgroundResource(R.drawable.ic_receive_piggy_bank_activity_1)
            findViewById<Button>(R.id.activity_receive_piggy_bank_confirm_btn)?.setTextColor(Color.WHITE)
            findViewById<Button>(R.id.activity_receive_piggy_bank_confirm_btn)?.isActivated = true
        } else {
            findViewById<Button>(R.id.activity_receive_piggy_bank_confirm_btn)?.setBackgroundResource(R.drawable.ic_receive_piggy_bank_activity_2)
            findViewById<Button>(R.id.activity_receive_piggy_bank_confirm_btn)?.setTextColor(Color.parseColor("#FF6238"))
            findViewById<Button>(R.id.activity_receive_piggy_bank_confirm_btn)?.isActivated = false
        }
    }

    /**
     * 确认提现
     * */
    fun checkAliPayAndCashOut(money: String, extendData: Int) {
        // Records the request as pending before any check, so that a later binding success can
        // resend it. When the stored payout way is 1, AlipayHelper chooses between the bind page,
        // a tip dialog or a direct request; any other stored value requests directly.
        pendingCashOutMoney = money
        pendingCashOutExtendData = extendData
        when (SpUtils.getInt("user_reward_to")) {
            1 -> {
                AlipayHelper.checkAliPay(this, object : AlipayHelper.IAlipayCheckListener {
                    override fun bindAlipay() {
                        UserAliPayCheckActivity.start(this@ReceivePiggyBankActivity)
                    }

                    override fun showBindTipDialog(data: AliPayCheckResultBean) {
                        showDialogFragment(AliPayCheckDialog.newInstance(data))
                    }

                    override fun unnecessaryBind() {
                        activityViewModel.requestCashOut(money, extendData)
                    }
                })
            }
            else -> {
                activityViewModel.requestCashOut(money, extendData)
            }
        }
    }

    /**
     * The first element of extendData chooses the flow. A whole-balance answer opens the
     * freeze-or-encash dialog with extendData 0. Otherwise values 1, 2 and 3 each open their own
     * dialog, whose right button passes the dialog's amount and this extendData to the video; any
     * other value opens nothing.
     */
    private fun handleConfirmCashOut(data: RespConfirmCashOutData) {
        val extendData = data.extendData[0] as Int
        if (data.isAllMoney) {
            showFreezeConfirmDialog(data, 0)
        } else {
            if (extendData == 1) {
                val dialog = CashOutConfirmDialog.newInstance(data.commonTip)
                dialog.setClickListener(object : IDialogClickBtnListener {
                    override fun onRightButtonClick(money: String) {
                        super.onRightButtonClick()
                        dialog.dismissAllowingStateLoss()
                        showAdCashOut(money, extendData)
                    }
                })
                showDialogFragment(dialog)
            } else if (extendData == 2) {
                val dialog = RelegationExtractDialog.newInstance(data.commonTip)
                dialog.setClickListener(object : IDialogClickBtnListener {
                    override fun onRightButtonClick(money: String) {
                        super.onRightButtonClick()
                        dialog.dismissAllowingStateLoss()
                        showAdCashOut(money, extendData)
                    }
                })
                showDialogFragment(dialog)
            } else if (extendData == 3) {
                val dialog = CashOutExtractDialog.newInstance(data.commonTip)
                dialog.setClickListener(object : IDialogClickBtnListener {
                    override fun onRightButtonClick(money: String) {
                        super.onRightButtonClick()
                        dialog.dismissAllowingStateLoss()
                        showAdCashOut(money, extendData)
                    }
                })
                showDialogFragment(dialog)
            }
        }
    }

    /**
     * Type 2 options: the dialog returns an amount, which goes to the confirm request with the
     * option's type, so handleConfirmCashOut handles it like the answer to a typed amount.
     */
    private fun showCashOutTipDialog(data: ReceivePiggyBankResponseBean.CashOut) {
        val dialog = PiggyBankDemoteDialog.newInstance(data)
        dialog.setClickListener(object : IDialogClickBtnListener {
            override fun onRightButtonClick(money: String) {
                dialog.dismissAllowingStateLoss()
                activityViewModel.requestConfirmCashOut(data.type, money)
            }
        })
        showDialogFragment(dialog)
    }

    /**
     * extendData is passed only to the dialog: 0 at first, or the picked plan when coming back
     * from FreezeTypeDialog. The encash button reads extendData from the data instead.
     */
    private fun showFreezeConfirmDialog(data: RespConfirmCashOutData, extendData: Int) {
        val dialog = ConfirmCashOutDialog.newInstance(data, extendData)
        dialog.setClickListener(object : IDialogClickBtnListener {
            // The left button is the dialog's encash button: the whole amount goes through the
            // video and the cash-out as the other confirm dialogs do.
            override fun onLeftButtonClick() {
                dialog.dismissAllowingStateLoss()
                showAdCashOut(data.allMoneyTip.encashMoney, data.extendData[0] as Int)
            }

            override fun onSelectFreezePlanCallBack(data: RespConfirmCashOutData) {
                dialog.dismissAllowingStateLoss()
                showConfirmDialog(data)
            }
        })
        showDialogFragment(dialog)
    }

    /**
     * FreezeTypeDialog and ConfirmCashOutDialog can hand off to each other repeatedly. The
     * other-plan link of the confirm dialog opens the type picker, and a pick reopens the confirm
     * dialog with the chosen extendData.
     */
    private fun showConfirmDialog(data: RespConfirmCashOutData) {
        // The picker receives the data from the confirm dialog's callback, which may differ from
        // the first confirm answer.
        val dialog = FreezeTypeDialog.create(data)
        dialog.setClickListener(object : IDialogClickBtnListener {
            override fun onCashOutFreezeCallBack(data: RespConfirmCashOutData, extendData: Int) {
                // The next confirm dialog is shown before this picker is dismissed.
                showFreezeConfirmDialog(data, extendData)
                dialog.dismissAllowingStateLoss()
            }
        })
        showDialogFragment(dialog)
    }

    /**
     * Type 3 options follow the same path as type 2, only through a different dialog.
     */
    private fun showCashOutPopDialog(data: ReceivePiggyBankResponseBean.CashOut) {
        val dialog = PiggyBankCashOutDialog.create(data)
        dialog.setClickListener(object : IDialogClickBtnListener {
            override fun onRightButtonClick(money: String) {
                dialog.dismissAllowingStateLoss()
                activityViewModel.requestConfirmCashOut(data.type, money)
            }
        })
        showDialogFragment(dialog)
    }



    /**
     * 展示广告，看完后提取
     * */
    fun showAdCashOut(money: String, extendData: Int) {
        // The cash-out starts only from adComplete, which passes the same amount and extendData to
        // checkAliPayAndCashOut. adShow only shows a centred toast on a dark background.
        val listener = object : AdDispatchHelper.IAdDispatchListener {
            override fun adComplete() {
                checkAliPayAndCashOut(money, extendData)
            }

            override fun adShow() {
                ToastUtils.make().apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    setDurationIsLong(true)
                    setTextColor(Color.WHITE)
                    setBgColor(Color.parseColor("#b3000000"))
                }.show("亲~ 观看完视频，存钱罐提取即到账哦~")
            }

        }
        AdDispatchHelper.adDispatch(
            this,
            24,
            listener
        )
    }

    /**
     * On finger up the preset selection is dropped. Empty input also deactivates the button, while
     * existing text keeps the state the watcher last set. Returning false leaves focus and cursor
     * handling to the EditText.
     */
    private fun onInputTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            adapter.setSelectedPosition(-1)
            if ((findViewById<EditText>(R.id.activity_receive_piggy_bank_input_et)?.text?.toString() == "")) {
                updateConfirmButton(false)
            }
        }
        return false
    }

    /**
     * 切换打款方式
     * */
    private fun showChangeRewardTo(rewardToBeans: Array<RewardToResponseBean>) {
        // Checking for a shown dialog by class name stops repeated error answers from stacking
        // payout dialogs. A pick is stored in rewardTo before the change request, so
        // onRewardToChanged can persist it.
        if (!dialogIsShowing(ChangeGetRewardWayDialogFragment::class.java.name)) {
            val dialog = ChangeGetRewardWayDialogFragment.Companion.newInstance(rewardToBeans, false, 0)
            dialog.setListener(object : IBindAccountDialogListener {
                override fun onChangeRewardTo(rewardTo: Int) {
                    this@ReceivePiggyBankActivity.rewardTo = rewardTo
                    rewardViewModel.requestChangeRewardTo(rewardTo)
                }
            })
            showDialogFragment(dialog)
        }
    }
}
