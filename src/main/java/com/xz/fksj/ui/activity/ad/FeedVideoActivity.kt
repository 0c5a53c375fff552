/*
 * Hosts a DPSdk draw-style video feed and credits viewing time in 15-second runs of a countdown
 * timer. Video and feed-ad callbacks start the timer on play or continue, and cancel it on pause.
 * Each finished run reports a 15-second tick. It also adds 15 seconds to a per-day total in
 * SpUtils, and when that total reaches the requested minutes it reports the task. Results from
 * goldReportLiveData show a reward toast and update needContinueReport, which controls whether
 * further runs are started and accumulated.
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
import app.base.BaseActivity
import app.viewmodel.request.DailyTaskViewModel
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.xz.fksj.R
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.TimeUtils

class FeedVideoActivity : BaseActivity() {

    companion object {
        /**
         * The extras default to 0. With type 0, onFinish only sends the 15-second tick and never
         * tracks progress toward the minutes goal.
         */
        fun start(
                context: Context,
                type: Int = 0,
                minutes: Int = 0,
                configId: Int = 0
        ) {
            val intent = Intent(context, FeedVideoActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("minutes", minutes)
            intent.putExtra("configId", configId)
            context.startActivity(intent)
        }
    }

    private val viewModel: DailyTaskViewModel by lazy { getActivityViewModel(DailyTaskViewModel::class.java) }

    /**
     * True from a play or continue callback until a pause, so repeated play callbacks do not
     * restart a running 15-second countdown from full.
     */
    private var counting = false
    private var timer: CountDownTimer? = null
    private var type = 0
    private var minutes = 0
    private var configId = 0
    /**
     * Starts true and is replaced by each goldReport result. When false, resumeTimer starts
     * nothing and onFinish skips the duration bookkeeping.
     */
    private var needContinueReport = true

    /**
     * Created on first access in initView. Videos and feed ads are counted the same way: both
     * listeners send play and continue to resumeTimer, and pause to stopTimer plus clearing
     * counting.
     */
    private val drawWidget: IDPWidget by lazy {
        DPSdk.factory().createDraw(
                //初始化参数
                DPWidgetDrawParams.obtain()
                        //标题栏距离顶部边距
                        .titleTopMargin(30)
                        //draw 视频回调;
                        .listener(object : IDPDrawListener() {
                            override fun onDPVideoPlay(map: Map<String, Any>?) {
                                super.onDPVideoPlay(map)
                                resumeTimer()
                            }

                            override fun onDPVideoPause(map: Map<String, Any>?) {
                                super.onDPVideoPause(map)
                                stopTimer()
                                // Cleared after cancelling so the next play or continue callback
                                // can begin a fresh run.
                                counting = false
                            }

                            override fun onDPVideoContinue(map: Map<String, Any>?) {
                                super.onDPVideoContinue(map)
                                resumeTimer()
                            }
                        })
                        //feed 广告回调
                        .adListener(object : IDPAdListener() {
                            override fun onDPAdPlayStart(map: Map<String, Any>?) {
                                super.onDPAdPlayStart(map)
                                resumeTimer()
                            }

                            override fun onDPAdPlayPause(map: Map<String, Any>?) {
                                super.onDPAdPlayPause(map)
                                stopTimer()
                                counting = false
                            }

                            override fun onDPAdPlayContinue(map: Map<String, Any>?) {
                                super.onDPAdPlayContinue(map)
                                resumeTimer()
                            }
                        })
        )
    }

    override fun getContentView(): Int {
        return R.layout.activity_feed_video
    }

    override fun initListener() {

    }

    override fun initLiveDataObserver() {
        // Each reward result shows a long, centred toast quoting the configured minutes and the
        // gold returned.
        viewModel.goldReportLiveData.observe(this) {
            ToastUtils.make().apply {
                setGravity(Gravity.CENTER, 0, 0)
                setDurationIsLong(true)
                setTextColor(Color.WHITE)
                setBgColor(Color.parseColor("#b3000000"))
            }.show("恭喜您已经成功观看${minutes}分钟，\n奖励${it.gold}金币")

            needContinueReport = it.needContinueReport

        }
    }

    override fun initView() {
        // Posting defers showSuccess until after initView has returned.
        Handler().post {
            loadService?.showSuccess()
        }
        type = intent.getIntExtra("type", 0)
        minutes = intent.getIntExtra("minutes", 0)
        configId = intent.getIntExtra("configId", 0)

        // commitAllowingStateLoss lets the widget fragment be attached even if the state has
        // already been saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, drawWidget.fragment).commitAllowingStateLoss()
        // Daily reset: when the stored date differs from today's formatted date, the date is
        // replaced and the accumulated seconds are zeroed. Progress therefore carries over only
        // within one day.
        if (!TextUtils.equals(
                        TimeUtils.formatTimeOfDay(System.currentTimeMillis()),
                        SpUtils.getString("video_date")
                )
        ) {
            SpUtils.putBaseType("video_date", TimeUtils.formatTimeOfDay(System.currentTimeMillis()))
            SpUtils.putBaseType("look_video_duration", 0)
        }

    }

    private fun startTimer() {
        // Cancelling first leaves timer null, so the check below always passes and a new 15-second
        // countdown begins. onTick does nothing; only onFinish acts.
        stopTimer()
        if (timer == null) {
            timer = object : CountDownTimer((1 * 15 * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                // Example with minutes = 1, a 60-second goal: a stored 45 plus 15 gives 60 ≥ 60,
                // so the total resets to 0 and taskReport fires. A stored 30 becomes 45 and is
                // saved. startTimer then immediately begins the next run until a pause or
                // onDestroy cancels it.
                override fun onFinish() {
                    stopTimer()
                    viewModel.reportTask(1, 15)
                    if (type != 0 && needContinueReport) {
                        val duration = SpUtils.getInt("look_video_duration", 0) + 15
                        if (duration >= minutes * 60) {
                            SpUtils.putBaseType("look_video_duration", 0)
                            viewModel.taskReport(type, configId)

                        } else {
                            SpUtils.putBaseType("look_video_duration", duration)
                        }
                    }
                    startTimer()
                }
            }.apply { start() }
        }
    }

    private fun resumeTimer() {
        if (!counting && needContinueReport) {
            counting = true
            startTimer()
        }
    }

    /**
     * Does not touch counting; the pause callbacks clear it themselves.
     */
    private fun stopTimer() {
        timer?.run {
            cancel()
            timer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps a pending onFinish from reporting after the activity is destroyed.
        drawWidget.destroy()
        stopTimer()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Overwrites the fragment state that super saved under this key with null, so no old
        // fragment is restored on recreation. initView attaches a fresh widget fragment instead.
        outState.putParcelable("android:support:fragments", null)
    }
}
