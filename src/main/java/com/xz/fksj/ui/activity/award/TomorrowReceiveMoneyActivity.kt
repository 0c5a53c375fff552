/*
 * Shows the detail screen for a task reward that will be paid the next day. The start helper
 * passes taskId and ruleId as extras, and initView reads them back. If taskId is 0, initView
 * closes the screen; otherwise it asks the view model for the detail and shows a banner ad. The
 * observer fills the views and stores the canJumpHome and packet100Task flags. The back icon, the
 * action button and the back key all go through handleExit. It picks the next screen from those
 * flags and hasRule, so an exit before the detail arrives sees both flags still false.
 */
package com.xz.fksj.ui.activity.award

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.KeyEvent
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.goMainActivityAndSelectHome
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.utils.underline
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.widget.CustomBannerLayout
import com.xz.fksj.widget.SpecialNumberTextView
import app.base.BaseActivity
import app.viewmodel.request.TomorrowReceiveMoneyViewModel

class TomorrowReceiveMoneyActivity : BaseActivity() {
    /**
     * Zero means the extra was missing, and initView then finishes the screen without making a
     * request.
     */
    private var taskId = 0
    private var ruleId = 0
    /**
     * True when a non-zero ruleId came in; when handleExit falls past the two home checks, this
     * decides between posting the guide event and task dispatch.
     */
    private var hasRule = false
    /**
     * Copied from each detail emission, and only read by handleExit.
     */
    private var packet100Task = false
    private var animator: ValueAnimator? = null
    private val viewModel by lazy { getActivityViewModel(TomorrowReceiveMoneyViewModel::class.java) }

    override fun getContentView(): Int {
        return R.layout.activity_tomorrow_receive_money
    }

    override fun initListener() {
        // 800ms 内的重复点击不处理
        val backView = findViewById<ImageView>(R.id.app_top_navigation_back_iv)
        backView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Each view keeps its own last-click time; for example, a last click at 1000 ms and a
            // tap at 1500 ms gives 500, which is not above 800, so the tap is dropped; a tap at
            // 1900 ms gives 900, so it runs and becomes the new timestamp.
            if (currentTimeMillis - backView.getLastClickTime() > 800L || backView is Checkable) {
                backView.setLastClickTime(currentTimeMillis)
                handleExit()
            }
        }
        val actionButton = findViewById<Button>(R.id.activity_tomorrow_receive_money_action_btn)
        actionButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The action button uses the same 800 ms window as the back icon but with its own
            // timestamp, so a tap on one never blocks the other.
            if (currentTimeMillis - actionButton.getLastClickTime() > 800L || actionButton is Checkable) {
                actionButton.setLastClickTime(currentTimeMillis)
                handleExit()
            }
        }
    }

    private var canJumpHome = false

    override fun initLiveDataObserver() {
        // Every emission overwrites both exit flags, so handleExit always acts on the latest
        // detail.
        viewModel.getDetailData().observe(this) {
            loadService?.showSuccess()
            this.canJumpHome = it.isCanJumpHome
            this.packet100Task = it.isPacket100Task
            findViewById<TextView>(R.id.activity_tomorrow_receive_money_title_tv).text = it.title
            findViewById<TextView>(R.id.activity_tomorrow_receive_money_select_tips_tv).text = it.subTitle
            val specialNumberTextView = findViewById<SpecialNumberTextView>(R.id.activity_tomorrow_receive_money_tv)
            // The left part is cleared, the amount goes in the centre and the unit on the right.
            specialNumberTextView.setLeftText("")
            specialNumberTextView.setCenterText(it.money)
            specialNumberTextView.setRightText(it.uint)
            //设置描述
            findViewById<TextView>(R.id.activity_tomorrow_receive_money_time_tips_tv).text = it.content
                .highLight(it.contentHighlight, Color.parseColor("#333333"))
                .boldFont(it.contentHighlight)
                .underline(it.contentHighlight)
            // With one label only the first tab is shown; with two, both are shown. With zero or
            // more than two, both tabs are hidden, so a third label never appears.
            when (it.labels.size) {
                1 -> {
                    findViewById<TextView>(R.id.activity_tomorrow_receive_money_tab1_tv).visible()
                    findViewById<TextView>(R.id.activity_tomorrow_receive_money_tab1_tv).text = it.labels[0]
                    findViewById<TextView>(R.id.activity_tomorrow_receive_money_tab2_tv).gone()
                }
                2 -> {
                    findViewById<TextView>(R.id.activity_tomorrow_receive_money_tab1_tv).visible()
                    findViewById<TextView>(R.id.activity_tomorrow_receive_money_tab1_tv).text = it.labels[0]
                    findViewById<TextView>(R.id.activity_tomorrow_receive_money_tab2_tv).visible()
                    findViewById<TextView>(R.id.activity_tomorrow_receive_money_tab2_tv).text = it.labels[1]
                }
                else -> {
                    findViewById<TextView>(R.id.activity_tomorrow_receive_money_tab1_tv).gone()
                    findViewById<TextView>(R.id.activity_tomorrow_receive_money_tab2_tv).gone()
                }
            }
            //设置button文本
            findViewById<Button>(R.id.activity_tomorrow_receive_money_action_btn).text = it.packet100Button
            findViewById<ImageView>(R.id.activity_tomorrow_receive_money_example_iv).loadUrl(this, it.diagram)
            // An empty keepTask hides the text view; any other value is shown with the
            // keepTaskHighlight part in bold.
            if (it.keepTask == "") {
                findViewById<TextView>(R.id.activity_tomorrow_receive_money_fragment_tv).gone()
            } else {
                findViewById<TextView>(R.id.activity_tomorrow_receive_money_fragment_tv).visible()
                findViewById<TextView>(R.id.activity_tomorrow_receive_money_fragment_tv).text =
                    it.keepTask.boldFont(it.keepTaskHighlight)
            }
        }
    }


    override fun initView() {
        // Both ids default to 0 when the extra is absent.
        taskId = intent.getIntExtra("taskId", 0)
        ruleId = intent.getIntExtra("ruleId", 0)
        if (taskId != 0) {
            setTopNavigationBackground(-1, R.drawable.icon_back_black)
            setTitle("成功选择赏金明天入账")
            viewModel.requestReward(taskId, ruleId)
            hasRule = ruleId != 0
            AdvertUtils.showBannerAdvert(
                1, this,
                "YOUR_BANNER_AD_ID", 330, 52,
                findViewById<CustomBannerLayout>(R.id.banner_ad_layout)
            )
        } else {
            // Closing here means no request is made and no observer update ever arrives.
            finish()
        }
    }

    /**
     * 处理离开页面时的跳转
     */
    private fun handleExit() {
        // The order of checks matters: packet100Task wins, then canJumpHome, and both of these go
        // to the main home tab. Only when both are false does hasRule choose between the guide
        // event and task dispatch.
        if (packet100Task) {
            goMainActivityAndSelectHome()
        } else {
            if (canJumpHome) {
                goMainActivityAndSelectHome()
            } else {
                if (hasRule) {
                    // 提示用户有下一个惠赚,做引导动作
                    LiveEventBus.get<String>("receiveCplTaskSuccessGuideToNextRule").post("")
                }else{
                    goHomeFragmentAndTaskDispatch()
                }
            }
        }
        // Runs after every branch, so the screen closes whichever next screen was chosen.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
        animator = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key goes through the same exit routing as the buttons before the event reaches
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit()
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * The extra keys set here must match the ones initView reads.
         */
        fun start(context: Context, taskId: Int, ruleId: Int) {
            val intent = Intent(context, TomorrowReceiveMoneyActivity::class.java)
            intent.putExtra("taskId", taskId)
            intent.putExtra("ruleId", ruleId)
            context.startActivity(intent)
        }
    }
}
