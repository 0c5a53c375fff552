/*
 * Shows a mobile-binding dialog that may announce a reward amount, collects a phone number and a
 * verification code, and hands each request to an IDialogClickBtnListener set through setListener.
 * initView reads the arguments from newInstance, shapes the layout and then observes three
 * LiveData streams of a BindMobileViewModel created through createViewModelLazy. The three click
 * listeners throttle taps per view and validate the input. They dismiss the dialog instead of
 * sending the request when no listener is set. When the code-sent stream fires, a 60-second
 * CountDownTimer locks both code views, and onDestroyView cancels it.
 */
package app.dialog.paycheck

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import app.account.bind.BindMobileViewModel
import app.base.BannerDialogFragment
import app.base.FragmentActivityFactoryProvider
import app.base.FragmentActivityStoreProvider
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.utils.AuthCodeType
import com.xz.fksj.bean.utils.ExtendResponseData
import com.xz.fksj.utils.dp
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.highLightAndChangeSize
import com.xz.fksj.utils.underline
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 * @desc 奖励金额提示界面
 */
class RewardMoneyDialog : BannerDialogFragment() {

    /**
     * Reward text from the arguments; an empty string selects the no-reward layout in initView,
     * and any other value is inserted into the title and button texts.
     */
    private var rewardMoney : String = ""
    /**
     * Set only while a countdown runs; startCountDown creates a timer only when this is null, and
     * onFinish and onDestroyView reset it.
     */
    private var countDownTimer : CountDownTimer? = null
    /**
     * Receives the code and bind requests; when it is null, a valid click on any button dismisses
     * the dialog instead.
     */
    private var listener : IDialogClickBtnListener? = null
    //视图模型
    private val viewModel by createViewModelLazy(
        BindMobileViewModel::class,
        FragmentActivityStoreProvider(this),
        factoryProducer = FragmentActivityFactoryProvider(this)
    )

    /**
     * 设置监听
     */
    override fun initListener() {
        // Each of the three views gets its own listener with an 800 ms throttle window, measured
        // against the last accepted click of that same view.
        requireView().findViewById<View>(R.id.dialog_get_auth_code_tv).let {
            it.setOnClickListener(GetAuthCodeClickListener(it, 800, this))
        }
        requireView().findViewById<View>(R.id.dialog_get_voice_code_tv).let {
            it.setOnClickListener(GetVoiceCodeClickListener(it, 800, this))
        }
        requireView().findViewById<View>(R.id.dialog_action_button).let {
            it.setOnClickListener(BindClickListener(it, 800, this))
        }
    }

    /**
     * 请求验证码的点击监听器
     */
    class GetAuthCodeClickListener(private val clickView: View, private val interval: Long
                                   , private val dialog: RewardMoneyDialog) : View.OnClickListener{
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            // A tap is accepted only if more than interval ms have passed since the last accepted
            // one, e.g. taps at 1000 and 1500 with interval 800 drop the second; Checkable views
            // skip the throttle. The time is stored before validation, so a rejected number still
            // opens a new window.
            if (currentTime - clickView.lastClickTime > interval || clickView is Checkable) {
                clickView.lastClickTime = currentTime
                val btn = clickView as TextView
                val phone = dialog.requireView().findViewById<EditText>(R.id.dialog_input_mobile_et).text.toString()
                // The number must be exactly 11 characters; only its length is checked, not
                // whether it holds digits.
                if (phone == "" || phone.length != 11) {
                    ToastUtils.showShort("请输入正确的手机号码！")
                } else {
                    // Without a listener the request cannot be delivered, so the dialog closes and
                    // onClick returns before calling anything.
                    dialog.listener?:let {
                        dialog.dismissAllowingStateLoss()
                        return
                    }
                    dialog.listener?.onGetAuthCode(phone)
                }
            }
        }

    }
    /**
     * 请求语音验证码的点击监听器
     */
    class GetVoiceCodeClickListener(private val clickView: View, private val interval: Long
                                   , private val dialog: RewardMoneyDialog) : View.OnClickListener{
        /**
         * Same throttle, length check and listener fallback as the SMS listener, but it asks for a
         * voice code.
         */
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - clickView.lastClickTime > interval || clickView is Checkable) {
                clickView.lastClickTime = currentTime
                val btn = clickView as TextView
                val phone = dialog.requireView().findViewById<EditText>(R.id.dialog_input_mobile_et).text.toString()
                if (phone == "" || phone.length != 11) {
                    ToastUtils.showShort("请输入正确的手机号码！")
                } else {
                    dialog.listener?:let {
                        dialog.dismissAllowingStateLoss()
                        return
                    }
                    dialog.listener?.onGetVoiceAuthCode(phone)
                }
            }
        }

    }
    /**
     * 绑定手机号的点击监听器
     */
    class BindClickListener(private val clickView: View, private val interval: Long
                                   , private val dialog: RewardMoneyDialog) : View.OnClickListener{
        /**
         * Same throttle as the code listeners, then both fields are validated before they are
         * passed to onBindMobile.
         */
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - clickView.lastClickTime > interval || clickView is Checkable) {
                clickView.lastClickTime = currentTime
                val btn = clickView as Button
                val phone = dialog.requireView().findViewById<EditText>(R.id.dialog_input_mobile_et).text.toString()
                val code = dialog.requireView().findViewById<EditText>(R.id.dialog_input_auth_code_et).text.toString()
                // The phone check runs first, so with both fields wrong only the phone message
                // shows; the code must be exactly 4 characters.
                if (phone == "" || phone.length != 11) {
                    ToastUtils.showShort("请输入正确的手机号码！")
                } else if (code == "" || code.length != 4) {
                    ToastUtils.showShort("请输入正确的验证码！")
                } else {
                    dialog.listener?:let {
                        dialog.dismissAllowingStateLoss()
                        return
                    }
                    dialog.listener?.onBindMobile(phone, code)
                }
            }
        }

    }

    /**
     * 观察视图模型
     */
    private fun observerViewModel() {
        // Observed with the dialog as lifecycle owner; both bind streams toast and dismiss, and
        // the code stream starts the countdown.
        viewModel.apply {
            getExtendResponseLiveData().observe(this@RewardMoneyDialog){
                onBindSuccess(it)
            }
            getBindMobileLiveData().observe(this@RewardMoneyDialog) {
                onBindSucceeded(it)
            }
            getAuthCodeLiveData.observe(this@RewardMoneyDialog) {
                onSendCodeError(it)
            }
        }
    }
    //验证码请求成功后
    private fun onSendCodeError(unit: Unit) {
        // getAuthCodeType decides whether the voice or the SMS sent message is shown.
        if (viewModel.getAuthCodeType == AuthCodeType.voice) {
            ToastUtils.showShort(getString(R.string.voiceHasBeenSent))
        } else {
            ToastUtils.showShort(getString(R.string.smsHasBeenSent))
        }
        // Runs on every code-sent event, but a timer that is already running is kept, not
        // restarted.
        startCountDown()
        // Swaps the action button background once a code has been sent.
        requireView().findViewById<Button>(R.id.dialog_action_button).apply {
            setBackgroundResource(R.drawable.ic_bind_btn_bg)
        }
    }

    //绑定完成后的更新操作
    private fun onBindSuccess(data: ExtendResponseData) {
        // dismissAllowingStateLoss lets the dismissal go through even if the fragment state has
        // already been saved.
        ToastUtils.showShort("绑定成功")
        this@RewardMoneyDialog.dismissAllowingStateLoss()
    }
    //绑定完成后的更新操作
    private fun onBindSucceeded(unit : Unit) {
        ToastUtils.showShort("绑定成功")
        this@RewardMoneyDialog.dismissAllowingStateLoss()
    }

    /**
     * 设置按钮点击回调
     */
    fun setListener(listener: IDialogClickBtnListener) {
        // Must be called before the user taps a button, or the first valid click dismisses the
        // dialog.
        this.listener = listener
    }

    /**
     * 开始验证码计时
     */
    private fun startCountDown() {
        countDownTimer?: let {
            // Runs for 60 000 ms with a tick every 1 000 ms.
            countDownTimer = object : CountDownTimer(60 * 1000, 1 * 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Both code views are made unclickable on every tick, through view?. so ticks
                    // after the view is gone do nothing.
                    view?.findViewById<TextView>(R.id.dialog_get_auth_code_tv)?.apply {
                        isClickable = false
                    }
                    view?.findViewById<TextView>(R.id.dialog_get_voice_code_tv)?.apply {
                        isClickable = false
                    }
                    view?.findViewById<TextView>(R.id.dialog_get_auth_code_tv)?.apply {
                        setTextColor(resources.getColor(R.color.hint_text))
                        // Remaining seconds are whole seconds left, e.g. 45 300 ms shows 45,
                        // formatted into the restTimeWithParentheses string.
                        text = getString(R.string.restTimeWithParentheses, (millisUntilFinished / 1000))
                    }
                }

                // Restores clickability to both code views and the colour and label of the SMS
                // code view.
                override fun onFinish() {

                    view?.findViewById<TextView>(R.id.dialog_get_auth_code_tv)?.apply {
                        isClickable = true
                    }
                    view?.findViewById<TextView>(R.id.dialog_get_voice_code_tv)?.apply {
                        isClickable = true
                    }
                    view?.findViewById<TextView>(R.id.dialog_get_auth_code_tv)?.apply {
                        setTextColor(resources.getColor(R.color.orange_light))
                        text = getString(R.string.getAuthCode)
                    }

                    // Clearing the field lets the next code-sent event create a fresh timer.
                    countDownTimer = null
                }

            }.apply {
                start()
            }
        }
    }

    companion object {
        /**
         * 创建对话框并传入参数
         */
        fun newInstance(rewardMoney : String = "", canClose : Boolean = true) =
            RewardMoneyDialog().apply {
                // These keys must match the ones read back in initView.
                arguments = Bundle().apply {
                    putString("rewardMoney", rewardMoney)
                    putBoolean("canClose", canClose)
                }
            }
    }
    /**
     * Layout resource for the dialog content.
     */
    override fun getContentView(): Int {
        //普通弹窗
        return R.layout.dialog_bind_mobile_layout
    }
    /**
     * 初始化一些数据
     */
    @SuppressLint("SetTextI18n", "ResourceAsColor")
    override fun initView() {
        //获取传过来的参数
        val bundle = arguments?:let {
            // Without arguments there is nothing to show, so the dialog closes before any view is
            // set up or observed.
            dismissAllowingStateLoss()
            return
        }
        // canClose defaults to true; false calls the inherited cantCloseDialog.
        val canClose = bundle.getBoolean("canClose", true)
        if (!canClose) {
            cantCloseDialog()
        }
        rewardMoney = bundle.getString("rewardMoney", "")
        // An empty string hides the icon and moves the content up; any other value shows the icon
        // and moves it down.
        when(rewardMoney){
            "" -> {
                //暂无奖金
                requireView().findViewById<View>(R.id.dialog_icon_iv).gone()
                // The casts require the content layout to sit in a RelativeLayout and the title in
                // a LinearLayout, otherwise initView throws ClassCastException.
                requireView().findViewById<LinearLayout>(R.id.dialog_content_layout).apply {
                    //调整View的位置
                    val lp = layoutParams as RelativeLayout.LayoutParams
                    lp.topMargin = 0
                    layoutParams = lp
                }
                requireView().findViewById<TextView>(R.id.dialog_title_tv).apply {
                    //调整View的位置
                    val lp = layoutParams as LinearLayout.LayoutParams
                    lp.topMargin = 22.dp
                    layoutParams = lp
                }
                requireView().findViewById<Button>(R.id.dialog_action_button).apply {
                    text = getString(R.string.cantBind)
                }
            }else -> {
                //恭喜xxxx元
                requireView().findViewById<View>(R.id.dialog_icon_iv).visible()
                requireView().findViewById<LinearLayout>(R.id.dialog_content_layout).apply {
                    //调整View的位置
                    val lp = layoutParams as RelativeLayout.LayoutParams
                    lp.topMargin = 44.dp
                    layoutParams = lp
                }
                requireView().findViewById<TextView>(R.id.dialog_title_tv).apply {
                    //调整View的位置
                    val lp = layoutParams as LinearLayout.LayoutParams
                    lp.topMargin = 61.dp
                    layoutParams = lp
                }
                requireView().findViewById<TextView>(R.id.dialog_title_tv).apply {
                    // For rewardMoney "5" the title reads 恭喜获得5元, with 5 in red_orange and resized
                    // to 18.
                    text = "恭喜获得${rewardMoney}元".highLightAndChangeSize(rewardMoney, resources.getColor(R.color.red_orange), 18)
                }
                requireView().findViewById<Button>(R.id.dialog_action_button).apply {
                    text = "立领${rewardMoney}元"
                }
            }
        }
        requireView().findViewById<TextView>(R.id.dialog_get_voice_code_tv).apply {
            // Only the sendVoice substring of the hint is coloured and underlined.
            text = getString(R.string.cant_get_auth_use_voice_auth_code).highLight(getString(R.string.sendVoice), resources.getColor(R.color.orange_light)).underline(getString(R.string.sendVoice))
        }
        // Observation starts only when arguments exist, since the missing-argument path returns
        // earlier.
        observerViewModel()
    }

    /**
     * 销毁时将计时器停止
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops further ticks and onFinish, and clearing the field lets a later view
        // start its own timer.
        countDownTimer?.cancel()
        countDownTimer = null
    }

}
