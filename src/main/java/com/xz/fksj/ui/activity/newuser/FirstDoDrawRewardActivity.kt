/*
 * Shows the cash part of a first-reward result, an optional card picture and tips, and decides
 * where to go next. The reward arrives as a Parcelable extra under EXTRA_REWARD.
 * FirstCardRewardActivity reads the same key when this page forwards the same bean. The back icon,
 * the action button and system back all go through leave, so every exit picks the same next page
 * and closes this one.
 */
package com.xz.fksj.ui.activity.newuser

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import com.xz.corelibrary.core.utils.singleClick
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.MellaFenFirstRewardResponseBean
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.utils.loadUrl

/**
 * 新用户首个红包的结果页（v1/draw/receive-first-reward 的返回）：显示到账的赏金与附赠的卡。
 * 有卡时按钮进入 FirstCardRewardActivity，没有卡时回到首页。
 */
class FirstDoDrawRewardActivity : BaseActivity() {

    companion object {
        /**
         * Public because FirstCardRewardActivity uses it as its own extra key.
         */
        const val EXTRA_REWARD = "first_reward"

        fun start(context: Context, reward: MellaFenFirstRewardResponseBean) {
            context.startActivity(Intent(context, FirstDoDrawRewardActivity::class.java).apply {
                putExtra(EXTRA_REWARD, reward)
            })
        }
    }

    private val reward: MellaFenFirstRewardResponseBean by lazy {
        // A missing extra yields a default bean, so initView and leave read that bean's default
        // values.
        intent.getParcelableExtra(EXTRA_REWARD) ?: MellaFenFirstRewardResponseBean()
    }

    override fun getContentView(): Int = R.layout.activity_first_do_draw_reward

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        setTitle(getString(R.string.screens_first_draw_title))
        val cash = reward.cashInfo
        findViewById<TextView>(R.id.first_reward_pool_name_tv).text = cash.poolName
        findViewById<TextView>(R.id.first_reward_value_tv).text = cash.rewardValue
        findViewById<TextView>(R.id.first_reward_tip_tv).text = cash.tip
        val cardIv = findViewById<ImageView>(R.id.first_reward_card_iv)
        // When cardPic is empty, the picture is hidden and never loaded, so no load is attempted
        // with a blank URL.
        cardIv.visibleOrGone(reward.cardPic.isNotEmpty())
        if (reward.cardPic.isNotEmpty()) cardIv.loadUrl(this, reward.cardPic)
        findViewById<TextView>(R.id.first_reward_card_tip_tv).text = reward.cardTip
        findViewById<TextView>(R.id.first_reward_next_tv).text = reward.nextReward
        // The label falls back in order: reward.btnDesc, then cash.buttonDesc, then the string
        // resource. For example, an empty btnDesc with buttonDesc "OK" gives "OK".
        findViewById<Button>(R.id.first_reward_action_btn).text =
            reward.btnDesc.ifEmpty { cash.buttonDesc.ifEmpty { getString(R.string.screens_first_draw_btn) } }
    }

    override fun initListener() {
        findViewById<View>(R.id.app_top_navigation_back_iv).singleClick { leave() }
        findViewById<View>(R.id.first_reward_action_btn).singleClick { leave() }
    }

    override fun initLiveDataObserver() {
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        leave()
    }

    /**
     * With at least one card, the same bean goes on to the card list; otherwise the main page
     * opens. finish runs in both cases.
     */
    private fun leave() {
        if (reward.cardList.isNotEmpty()) {
            FirstCardRewardActivity.start(this, reward)
        } else {
            MainActivity.start(this)
        }
        finish()
    }
}
