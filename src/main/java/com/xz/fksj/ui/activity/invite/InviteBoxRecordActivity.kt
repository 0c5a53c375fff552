/*
 * Hosts three pages of box records in a ViewPager2 with labelled tabs, beneath two money totals.
 * initView first writes 0.00 into both totals and then attaches the pager. showMoneyTotals is
 * public, so code holding this activity can overwrite the totals. Each call replaces both texts,
 * so the header shows whatever call came last, whichever page made it.
 */
package com.xz.fksj.ui.activity.invite

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.invite.adapter.InviteRecordPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R

/**
 * 邀请宝箱记录：三页宝箱记录（InviteRecordPagerAdapter），顶部显示各页最近一次返回的已开/待开赏金。
 */
class InviteBoxRecordActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteBoxRecordActivity::class.java))
        }
    }

    override fun getContentView(): Int = R.layout.activity_invite_box_record

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        setTitle(getString(R.string.screens_invite_box_record_title))
        // Placeholders until the first showMoneyTotals call, so the labels never show an empty
        // amount.
        showMoneyTotals("0.00", "0.00")
        val pager = findViewById<ViewPager2>(R.id.invite_box_record_view_pager)
        pager.adapter = InviteRecordPagerAdapter(this)
        val titles = arrayOf(
            getString(R.string.screens_invite_box_record_tab_all),
            getString(R.string.screens_invite_box_record_tab_wait),
            getString(R.string.screens_invite_box_record_tab_opened)
        )
        // Tab n is labelled titles[n], so this order must follow the pages of
        // InviteRecordPagerAdapter.
        TabLayoutMediator(findViewById<TabLayout>(R.id.invite_box_record_tab_layout), pager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    /**
     * Called by the record fragments on every response with the totals it carries.
     */
    fun showMoneyTotals(openedMoney: String, waitMoney: String) {
        // Each amount is inserted into a formatted string resource exactly as given, with no
        // parsing or rounding.
        findViewById<TextView>(R.id.invite_box_record_opened_money_tv).text =
            getString(R.string.screens_invite_box_record_opened, openedMoney)
        findViewById<TextView>(R.id.invite_box_record_wait_money_tv).text =
            getString(R.string.screens_invite_box_record_wait, waitMoney)
    }

    override fun initListener() {
        findViewById<View>(R.id.app_top_navigation_back_iv).singleClick { finish() }
    }

    override fun initLiveDataObserver() {
    }
}
