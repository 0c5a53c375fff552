/*
 * Shows a DPSdk news-tabs widget and credits reading time in 20-second countdown runs started by
 * touch. Each finger lift while idle starts one run. When the run finishes, it adds 20 seconds to
 * a per-day total in SpUtils and calls taskReport once the total reaches the requested minutes.
 * The run then stops, so another touch is needed to keep counting. Reward results from
 * goldReportLiveData show a toast and set needContinueReport, which gates whether touches start
 * new runs.
 */
package com.xz.fksj.ui.activity.ad

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.base.BaseActivity
import app.viewmodel.request.DailyTaskViewModel
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.IDPWidget
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.TimeUtils

class NewsActivity : BaseActivity() {

    companion object {
        fun start(context: Context, type: Int, minutes: Int, configId: Int) {
            val intent = Intent(context, NewsActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("minutes", minutes)
            intent.putExtra("configId", configId)
            context.startActivity(intent)
        }
    }

    private val viewModel: DailyTaskViewModel by lazy {
        getActivityViewModel(
                DailyTaskViewModel::class.java
        )
    }

    private val newsWidget: IDPWidget by lazy { DPSdk.factory().createNewsTabs(DPWidgetNewsParams.obtain()) }

    /**
     * True while a 20-second run is pending, so further touches do not restart it.
     */
    private var counting = false
    private var type = 0
    private var minutes = 0
    private var configId = 0
    private var timer: CountDownTimer? = null
    /**
     * Replaced by each reward result; when false, touches no longer start runs.
     */
    private var needContinueReport = true

    override fun getContentView(): Int {
        return R.layout.activity_news
    }

    override fun initListener() {
        val backView: View = findViewById<ImageView>(R.id.app_top_navigation_back_iv)
        // 800 ms guard against repeated clicks
        backView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Example: taps at 1000 ms and 1500 ms on the back button; the second is ignored
            // because only 500 ms passed. A Checkable view bypasses the interval check.
            if (currentTimeMillis - getLastClickTime(backView) > 800L || backView is Checkable) {
                setLastClickTime(backView, currentTimeMillis)
                finish()
            }
        }
    }

    override fun initLiveDataObserver() {
        viewModel.goldReportLiveData.observe(this) {
            ToastUtils.make().apply {
                setGravity(Gravity.CENTER, 0, 0)
                setDurationIsLong(true)
                setTextColor(Color.WHITE)
                setBgColor(Color.parseColor("#b3000000"))
            }.show("恭喜您已经成功阅读${minutes}分钟，\n奖励${it.gold}金币")
            // Unlike the per-run check, this value persists for the rest of the activity's life.
            needContinueReport = it.needContinueReport
        }

    }

    override fun initView() {
        Handler().post {
            loadService?.showSuccess()
        }
        DPSdk.factory().createNewsTabs(DPWidgetNewsParams.obtain())

        setTopNavigationBackground(-1, R.drawable.seller_top_navigation_back_icon)
        setTitle("新闻资讯")
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, newsWidget.fragment).commitAllowingStateLoss()
        type = intent.getIntExtra("type", 0)
        minutes = intent.getIntExtra("minutes", 0)
        configId = intent.getIntExtra("configId", 0)
        // Daily reset of the reading total, using its own date and duration keys.
        if (!TextUtils.equals(
                        TimeUtils.formatTimeOfDay(System.currentTimeMillis()),
                        SpUtils.getString("news_date")
                )
        ) {
            SpUtils.putBaseType("news_date", TimeUtils.formatTimeOfDay(System.currentTimeMillis()))
            SpUtils.putBaseType("read_news_duration", 0)
        }
    }

    private fun startTimer() {
        // Cancelling first means a brand-new 20-second countdown always starts.
        stopTimer()
        if (timer == null) {
            timer = object : CountDownTimer((1 * 20 * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {

                    // Example with minutes = 2, a 120-second goal: a stored 100 plus 20 gives 120,
                    // so the total resets to 0 and the task is reported. A stored 80 becomes 100
                    // and is saved.
                    val duration = SpUtils.getInt("read_news_duration", 0) + 20
                    if (duration >= minutes * 60) {
                        SpUtils.putBaseType("read_news_duration", 0)
                        viewModel.taskReport(type, configId)
                    } else {
                        SpUtils.putBaseType("read_news_duration", duration)
                    }
                    // No restart here; the next ACTION_UP begins the following run.
                    counting = false
                    stopTimer()
                }
            }.apply { start() }
        }
    }

    private fun stopTimer() {
        timer?.run {
            cancel()
            timer = null
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Runs before any child view sees the event. Only a finger lift starts counting, and super
        // still dispatches the touch to the widget.
        if (ev?.action == MotionEvent.ACTION_UP && !counting && needContinueReport) {
            counting = true
            startTimer()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        super.onDestroy()
        newsWidget.destroy()
        // Cancelling prevents a pending onFinish from writing progress or reporting after
        // destruction.
        stopTimer()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Drops the saved fragment state so a recreated activity only gets the fragment added in
        // initView.
        outState.putParcelable("android:support:fragments", null)
    }
}
