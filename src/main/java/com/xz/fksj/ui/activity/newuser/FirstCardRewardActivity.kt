/*
 * Lists the cards from a first-reward result passed in the intent, one TextView per card, and
 * sends the user on to the card centre. The reward is read with the extra key defined by
 * FirstDoDrawRewardActivity, so both screens share one key. A missing extra falls back to an empty
 * bean, which leaves the list empty.
 */
package com.xz.fksj.ui.activity.newuser

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R
import com.xz.fksj.bean.response.MellaFenFirstRewardResponseBean
import com.xz.fksj.ui.activity.user.CardCenterActivity

/**
 * 新用户首个红包附赠的卡：逐张列出卡名、面额、说明、使用门槛与有效期，按钮进入卡券中心。
 */
class FirstCardRewardActivity : BaseActivity() {

    companion object {
        fun start(context: Context, reward: MellaFenFirstRewardResponseBean) {
            context.startActivity(Intent(context, FirstCardRewardActivity::class.java).apply {
                putExtra(FirstDoDrawRewardActivity.EXTRA_REWARD, reward)
            })
        }
    }

    private val reward: MellaFenFirstRewardResponseBean by lazy {
        intent.getParcelableExtra(FirstDoDrawRewardActivity.EXTRA_REWARD) ?: MellaFenFirstRewardResponseBean()
    }

    override fun getContentView(): Int = R.layout.activity_first_card_reward

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        setTitle(getString(R.string.screens_first_card_title))
        findViewById<TextView>(R.id.first_card_tip_tv).text = reward.cardTip
        val list = findViewById<LinearLayout>(R.id.first_card_list_layout)
        // Views are added without clearing the layout first, so initView must run only once per
        // activity instance.
        reward.cardList.forEach { card ->
            list.addView(TextView(this).apply {
                textSize = 14f
                setPadding(0, 16, 0, 16)
                // Empty fields are dropped before joining. A card with only a title and money
                // therefore shows one line. That first line always stays, because it holds two
                // spaces even when the title and money are empty.
                text = listOf(
                    "${card.title}  ${card.money}",
                    card.desc,
                    card.userLimit,
                    card.useExpireTime
                ).filter { it.isNotEmpty() }.joinToString("\n")
            })
        }
        findViewById<Button>(R.id.first_card_action_btn).setText(R.string.screens_first_card_btn)
    }

    override fun initListener() {
        findViewById<View>(R.id.app_top_navigation_back_iv).singleClick { finish() }
        // Finishes after starting the card centre, so pressing Back there does not return to this
        // page.
        findViewById<View>(R.id.first_card_action_btn).singleClick {
            CardCenterActivity.start(this)
            finish()
        }
    }

    override fun initLiveDataObserver() {
    }
}
