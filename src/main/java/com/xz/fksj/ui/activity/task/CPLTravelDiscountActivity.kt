/*
 * Loads one recharge-offer detail on open and fills the top image, the list of games and the
 * recharge rules from it. Both lists are held here, passed to their adapters and refilled in place
 * on each reply. Tapping a game opens CPLTaskActivity for that game's taskId.
 */
package com.xz.fksj.ui.activity.task

import android.content.Context
import android.content.Intent
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.BaseFooterAdapter
import app.ui.recharge.adapter.RechargeDetailAdapter
import app.ui.recharge.adapter.TextListAdapter
import app.viewmodel.request.RechargeDetailViewModel
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespRechargeDetailBean
import com.xz.fksj.utils.loadUrl

/**
 * CPL 充值优惠页(v2/activity-cpl-recharge/detail)：顶部图、可充值优惠的游戏和充值规则；
 * 点游戏进入该游戏的 [CPLTaskActivity]。
 */
class CPLTravelDiscountActivity : BaseActivity() {

    /**
     * Backing lists shared with the adapters; the observer clears and refills them rather than
     * replacing them.
     */
    private val gameList = arrayListOf<RespRechargeDetailBean.ListBean>()
    private val ruleList = arrayListOf<String>()
    private val gameAdapter by lazy { RechargeDetailAdapter(this, gameList) }
    private val ruleAdapter by lazy { TextListAdapter(this, ruleList) }
    private val viewModel by lazy { getActivityViewModel(RechargeDetailViewModel::class.java) }

    override fun getContentView(): Int = R.layout.activity_cpl_travel_discount

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.seller_top_navigation_back_icon)
        setTitle("充值优惠")
        findViewById<RecyclerView>(R.id.activity_cpl_travel_discount_game_rv).apply {
            layoutManager = LinearLayoutManager(this@CPLTravelDiscountActivity)
            adapter = gameAdapter
        }
        findViewById<RecyclerView>(R.id.activity_cpl_travel_discount_rule_rv).apply {
            layoutManager = LinearLayoutManager(this@CPLTravelDiscountActivity)
            adapter = ruleAdapter
        }
        viewModel.requestDetailData()
    }

    override fun initListener() {
        val backView = findViewById<ImageView>(R.id.app_top_navigation_back_iv)
        backView.setOnClickListener {
            val now = System.currentTimeMillis()
            // A tap is accepted only when more than 800 ms have passed since the last accepted
            // one, unless the view is Checkable. For example, taps at 1000 ms and 1500 ms close
            // the page once.
            if (now - backView.getLastClickTime() > 800L || backView is Checkable) {
                backView.setLastClickTime(now)
                finish()
            }
        }
        gameAdapter.setListener(object : BaseFooterAdapter.ItemClickListener<RespRechargeDetailBean.ListBean> {
            override fun onItemClick(item: RespRechargeDetailBean.ListBean, position: Int) {
                // Opens with the default from value of 0.
                CPLTaskActivity.start(this@CPLTravelDiscountActivity, item.taskId)
            }
        })
    }

    override fun initLiveDataObserver() {
        viewModel.getDetail().observe(this) {
            loadService?.showSuccess()
            findViewById<ImageView>(R.id.activity_cpl_travel_discount_top_iv).loadUrl(this, it.topImg)
            gameList.clear()
            gameList.addAll(it.list)
            gameAdapter.notifyDataSetChanged()
            // The rule comes as one text; each line is one row.
            ruleList.clear()
            // For example, "a\n\n  \nb" gives the rows ["a", "b"], because blank lines are
            // dropped. An empty rule text gives no rows and hides the rule title.
            ruleList.addAll(it.rechargeRule.split("\n").filter { line -> line.isNotBlank() })
            ruleAdapter.notifyDataSetChanged()
            findViewById<android.view.View>(R.id.activity_cpl_travel_discount_rule_title_tv)
                .visibleOrGone(ruleList.isNotEmpty())
        }
    }

    /**
     * Sends the same request as initView.
     */
    override fun onReload(v: android.view.View) {
        viewModel.requestDetailData()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CPLTravelDiscountActivity::class.java))
        }
    }
}
