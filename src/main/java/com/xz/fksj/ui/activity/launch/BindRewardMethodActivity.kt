/*
 * Lets the user pick and bind a payout account for rewards, either through the Alipay auth
 * callback or through a WeChat auth code delivered over LiveEventBus. initView requests the detail
 * from bindViewModel, and its observer fills the shared rewardToList behind the adapter. Tapping
 * an item starts the platform auth, and the resulting code goes to rewardViewModel.bindAccount
 * with source as the extra. A successful bind either finishes the screen or claims the first
 * reward, whose result opens FirstDoDrawRewardActivity. Bind errors are routed by code to dialogs
 * that reload the account list, an inline error layout, or a toast.
 */
package com.xz.fksj.ui.activity.launch

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.BindRewardToResponseBean
import com.xz.fksj.bean.response.CpaTaskDialogBean
import com.xz.fksj.ui.activity.newuser.FirstDoDrawRewardActivity
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.utils.callback.IBindAccountDialogListener
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.getDp
import app.base.BaseActivity
import app.base.ItemClickListener
import app.ui.adapter.RewardToAdapter
import app.reward.dialog.TaskDialog
import app.ui.dialog.award.ChangeRewardToDialog as ChangeGetRewardWayDialogFragment
import app.ui.dialog.award.SendRewardFailDialogFragment
import app.account.bind.BindAccountViewModel
import app.viewmodel.request.BindRewardMethodViewModel

class BindRewardMethodActivity : BaseActivity() {

    private val bindViewModel: BindRewardMethodViewModel by lazy { getActivityViewModel(BindRewardMethodViewModel::class.java) }
    private val rewardViewModel: BindAccountViewModel by lazy { getActivityViewModel(BindAccountViewModel::class.java) }

    private val rewardToList = mutableListOf<BindRewardToResponseBean.RewardTo>()
    private val rewardToAdapter: RewardToAdapter by lazy { RewardToAdapter(this, rewardToList) }

    /**
     * Read lazily from the "source" extra, defaulting to 0; it is forwarded to every bindAccount
     * call and to the change-account dialog.
     */
    private val source: Int by lazy { intent.getIntExtra("source", 0) }

    /**
     * isNewUser and firstRecordId are filled from extras in initView; start() puts neither extra,
     * so launches through it keep false and 0.
     */
    private var isNewUser = false
    private var firstRecordId = 0

    override fun getContentView(): Int {
        return R.layout.activity_bind_reward_method
    }

    override fun initView() {
        isNewUser = intent.getBooleanExtra("activity_extra_is_new_user", false)
        firstRecordId = intent.getIntExtra("activity_extra_first_record_id", 0)
        setTitle("请选择您的赏金到账方式")
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        showTopNavigationBottomLine()

        findViewById<RecyclerView>(R.id.bind_reward_to_rv).apply {
            layoutManager = LinearLayoutManager(this@BindRewardMethodActivity)
            adapter = rewardToAdapter
        }

        // Only starts the request; the list is populated later by the getBindRewardResult
        // observer.
        bindViewModel.getDetail()
    }

    override fun initListener() {
        rewardToAdapter.setListener(object : ItemClickListener<BindRewardToResponseBean.RewardTo> {
            override fun onItemClick(data: BindRewardToResponseBean.RewardTo, position: Int) {
                bindRewardAccount(data)
            }
        })
    }

    override fun initLiveDataObserver() {
        bindViewModel.getBindRewardResult().observe(this) {
            loadService?.showSuccess()
            // Only a non-blank realNameInfo shows the tip, and the list then gets a 12dp top
            // margin so it sits below the tip.
            if (it.realNameInfo.isNotBlank()) {
                findViewById<TextView>(R.id.bind_reward_bind_tip).text = it.realNameInfo
                findViewById<TextView>(R.id.bind_reward_bind_tip).visible()
                (findViewById<RecyclerView>(R.id.bind_reward_to_rv).layoutParams as LinearLayout.LayoutParams)
                        .setMargins(16.getDp(), 12.getDp(), 16.getDp(), 0)
            }
            // Appends to the existing items without clearing them first, so the adapter shows
            // everything accumulated in rewardToList.
            rewardToList.addAll(it.rewardToList)
            rewardToAdapter.notifyDataSetChanged()
        }

        rewardViewModel.rewardToData.observe(this) {
            ToastUtils.showShort("绑定成功")
            // A new user with a pending first reward claims it right after binding
            if (!isNewUser || firstRecordId == 0) {
                finish()
            } else {
                bindViewModel.receiveFirstPacketReward(firstRecordId)
            }
        }

        rewardViewModel.errorData.observe(this) {
            handleBindError(it)
        }

        rewardViewModel.rewardToListLiveData.observe(this) {
            // Skips a new dialog while one with the same tag is already showing, so a repeated
            // list emission doesn't stack copies.
            if (!dialogIsShowing(ChangeGetRewardWayDialogFragment::class.java.name)) {
                ChangeGetRewardWayDialogFragment.Companion.newInstance(it, false, source).apply {
                    setListener(object : IBindAccountDialogListener {
                        override fun onChangeRewardTo(accountId: Int) {
                            rewardViewModel.requestChangeRewardTo(accountId)
                        }

                        override fun unbindAccount(accountId: Int) {
                            rewardViewModel.unbindAccount(accountId)
                        }
                    })
                }.also(this::showDialogFragment)
            }
        }

        rewardViewModel.changeRewardData.observe(this) {
            // After switching the payout account, the first reward is claimed whenever a record id
            // exists; unlike the bind path, isNewUser is not checked and the screen is not
            // finished here.
            if (firstRecordId != 0) {
                bindViewModel.receiveFirstPacketReward(firstRecordId)
            }
        }

        // loginWx returns nothing directly; the WeChat auth code arrives through this bus key and
        // is bound as type 2, with the same 17 and source used for type 1.
        LiveEventBus.get("wxAuthCode", String::class.java).observe(this) {
            rewardViewModel.bindAccount(2, it, 17, extra = source)
        }

        bindViewModel.getMellaFenResult().observe(this) {
            // Posts an empty string only as a signal that the first reward was claimed, then opens
            // the draw screen with the result.
            LiveEventBus.get<String>("get_first_reward_success").post("")
            FirstDoDrawRewardActivity.start(this, it)
        }
    }

    private fun handleBindError(errorData: ErrorDataBean) {
        when (errorData.code) {
            // Code 1009: the dialog button requests the account list, whose observer then opens
            // the change-account dialog.
            1009 -> {
                SendRewardFailDialogFragment.newInstance().apply {
                    setListener(object : IDialogClickBtnListener {
                        override fun onButtonClick() {
                            dismissAllowingStateLoss()
                            rewardViewModel.requestRewardToList()
                        }
                    })
                }.also(this::showDialogFragment)
            }
            // Code 1010 uses a non-closable dialog, so the only way out is the button, which takes
            // the same reload-list path as 1009.
            1010 -> {
                CpaTaskDialogBean().apply {
                    iconRes = R.drawable.ic_sign_red_packet_activity_1
                    title = getString(R.string.dialog_normal_title)
                    content = "您疯狂赏金绑定的身份信息与打款账户\n身份信息不一致，请更换打款账户"
                    btnText = "更换打款账户"
                    canClose = false
                }.also {
                    TaskDialog.newInstance(it).apply {
                        setClickBtnListener(object : IDialogClickBtnListener {
                            override fun onButtonClick() {
                                dismissAllowingStateLoss()
                                rewardViewModel.requestRewardToList()
                            }
                        })
                    }.also(this::showDialogFragment)
                }
            }
            // These codes replace the check layout with an inline error message
            in 1601..1609 -> {
                findViewById<LinearLayout>(R.id.bind_reward_check_bind_layout).gone()
                findViewById<LinearLayout>(R.id.bind_reward_bind_error_layout).visible()
                findViewById<TextView>(R.id.bind_reward_bind_error_desc).text = errorData.message
            }
            else -> ToastUtils.showShort(errorData.message)
        }
    }

    private fun bindRewardAccount(rewardTo: BindRewardToResponseBean.RewardTo) {
        // Only types 1 and 2 start an auth flow; any other type is ignored on tap.
        when (rewardTo.type) {
            1 -> {
                LoginUtils.loginAliPay(this, object : LoginUtils.AliPayOpenAuthListener {
                    override fun authOpenSuccess(authCode: String) {
                        // The Alipay auth code is bound directly inside this callback, unlike
                        // WeChat, whose code comes back through the event bus.
                        rewardViewModel.bindAccount(1, authCode, 17, extra = source)
                    }
                })
            }
            2 -> {
                LoginUtils.loginWx()
            }
        }
    }

    companion object {
        /**
         * Only source is passed, so screens opened this way behave as non-new users and finish
         * right after a successful bind.
         */
        fun start(context: Context, source: Int) {
            Intent(context, BindRewardMethodActivity::class.java).apply {
                putExtra("source", source)
            }.also {
                context.startActivity(it)
            }
        }
    }
}
