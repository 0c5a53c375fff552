/*
 * Shows the result of a piggy bank fixed deposit. It reads the PiggyBankFreezeData that start puts
 * in the intent, fills the rate, amount and date texts, sets the title and top bar, and loads a
 * banner ad. The freeze button and the back arrow get debounced listeners with an 800 ms window.
 * FreezeBtnClickListener navigates onward, and BackClickListener only closes the screen.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import com.xz.fksj.R
import com.xz.fksj.bean.response.PiggyBankFreezeData
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.widget.CustomBannerLayout
import com.xz.fksj.widget.SpecialNumberTextView

/**
 * 描述:成功冻结存入页面
 */

class FreezeSuccessActivity : BaseActivity() {

    override fun getContentView() = R.layout.activity_freeze_success
    override fun initLiveDataObserver() {}

    override fun initListener() {
        val freezeBtn = findViewById<TextView>(R.id.freeze_btn_tv)
        freezeBtn.setOnClickListener(
            //各种情况快速点击事件处理方式
            FreezeBtnClickListener(
                freezeBtn,
                800L,
                this
            )
        )
        val backIv = findViewById<ImageView>(R.id.app_top_navigation_back_iv)
        backIv.setOnClickListener(
            //各种情况快速点击事件处理方式
            BackClickListener(backIv, 800L, this)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The Handler is bound to the current thread's looper, so showSuccess runs after initView
        // returns. A null loadService makes the post do nothing.
        Handler().post {
            loadService?.showSuccess()
        }
        StatusBarUtils.setStatusGray(this)

        setTitle("成功存入")
        setTopNavigationBackground(
            -1,
            R.drawable.ic_third_active_activity_1
        )

        // The extra is read under the key "data", the same key that start writes. If it is
        // missing, every text view keeps its layout default.
        val data = intent.getParcelableExtra<PiggyBankFreezeData>("data")
        data?.let {
            findViewById<SpecialNumberTextView>(R.id.freeze_success_tv_rate).let { tv ->
                tv.setLeftText("成功获得 ")
                tv.boldLeftText()
                tv.setCenterText("${it.freezeRate}%")
                tv.setRightText(" 加成")
                tv.boldRightText()
            }
            findViewById<TextView>(R.id.freeze_tv1).text = "${it.freezeMoney}元 定存${it.freezeDay}日"
            // The total adds both rates. For example, piggyBankRate 2 and freezeRate 3 show "5%
            // (2+3)".
            findViewById<TextView>(R.id.freeze_total_rate).text =
                "当前存钱罐加成${it.freezeRate + it.piggyBankRate}% (${it.piggyBankRate}+${it.freezeRate})"
            findViewById<TextView>(R.id.freeze_tv5).text = it.freezeStartTimeText
            findViewById<TextView>(R.id.freeze_tv6).text = it.freezeEndTimeText
        }

        //增加banner广告条
        AdvertUtils.showBannerAdvert(
            1,
            this,
            "BANNER_AD_CODE_ID",
            300,
            75,
            findViewById<CustomBannerLayout>(R.id.banner_ad_layout)
        )
    }

    companion object {

        /**
         * Launching through this method keeps the extra key the same as the one initView reads.
         */
        fun start(context: Context, data: PiggyBankFreezeData) {
            val intent = Intent(context, FreezeSuccessActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }
}
