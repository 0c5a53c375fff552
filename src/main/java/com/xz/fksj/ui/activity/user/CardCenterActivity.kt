/*
 * Hosts two tabs over a ViewPager2 whose pages come from HomePagerAdapter2. The tabs are titled
 * for current cards and for used cards. TabLayoutMediator links the tab strip and the pager, so
 * swiping and tapping a tab stay in step. The activity itself requests nothing.
 */
package com.xz.fksj.ui.activity.user

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.ui.adapter.HomePagerAdapter2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R

/**
 * 卡券中心：第一页是可使用的卡（CurrentCardFragment），第二页是已使用/已过期的卡（UsedCardFragment），
 * 两页各自请求 v1/user-center/card-list。
 */
class CardCenterActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CardCenterActivity::class.java))
        }
    }

    override fun getContentView(): Int = R.layout.activity_card_center

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        setTitle(getString(R.string.screens_card_center_title))
        val pager = findViewById<ViewPager2>(R.id.card_center_view_pager)
        pager.adapter = HomePagerAdapter2(this)
        val titles = arrayOf(
            getString(R.string.screens_card_center_current),
            getString(R.string.screens_card_center_used)
        )
        // titles holds two entries, so the adapter must supply no more than two pages or this
        // lookup throws. attach() needs the pager's adapter already set, which is why it comes
        // after the adapter assignment.
        TabLayoutMediator(findViewById<TabLayout>(R.id.card_center_tab_layout), pager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    override fun initListener() {
        findViewById<View>(R.id.app_top_navigation_back_iv).singleClick { finish() }
    }

    override fun initLiveDataObserver() {
    }
}
