/*
 * Hosts the reading fragment from NovelEntry. When launched with a nonzero type, it checks the
 * cumulative reading duration every 15 seconds to decide when to report a reading task. The date,
 * baseline duration and daily report count are kept in SpUtils preferences. initView resets them
 * on a new day, the countdown compares progress against them, and the goldReportLiveData observer
 * raises the count after each report. Timing resumes after a report only when the response sets
 * needContinueReport.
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
import android.widget.ImageView
import app.base.BaseActivity
import novel.pangolin.NovelEntry
import app.viewmodel.request.DailyTaskViewModel
import com.blankj.utilcode.util.ToastUtils
import com.xz.fksj.R
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.TimeUtils

class NovelActivity : BaseActivity() {
    private val viewModel:DailyTaskViewModel by lazy { getActivityViewModel(DailyTaskViewModel::class.java) }

    private var countDownTimer: CountDownTimer? = null

    //界面的类型，不为0时进行阅读计时和上报
    private var novelType = 0
    //每次上报所需的阅读分钟数
    private var minutes = 0
    //任务的id
    private var configId = 0


    companion object {
        /**
         * The extras are read back in initView; passing type 0 opens the reader without any timing
         * or reporting.
         */
        fun start(context: Context, type: Int, minutes: Int, configId: Int) {
            val starter = Intent(context, NovelActivity::class.java)
                .putExtra("type", type)
                .putExtra("minutes", minutes)
                .putExtra("configId", configId)
            context.startActivity(starter)
        }
    }
    /**
     * Cancels any running timer first so that only one timer polls at a time. Each 15-second cycle
     * either reports or schedules another cycle, so polling goes on until a report is sent or
     * onDestroy runs.
     */
    private fun startCountDown() {
        cancelCountDown()
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(15*1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }
                override fun onFinish() {
                    cancelCountDown()
                    val currentDuration = NovelEntry.INSTANCE.getReadingDuration()
                    var currentCount = SpUtils.getInt("read_novel_daily_count")
                    val lastDuration = SpUtils.getLong("read_novel_duration",0L)
                    //当天累计阅读时长达到本次上报所需时长后才进行阅读任务的上报
                    if (currentDuration - lastDuration >= currentCount  * minutes * 1000 * 60) {
                        // No timer is restarted here; the goldReportLiveData observer restarts it
                        // if the response asks for it.
                        viewModel.taskReport(novelType,configId)
                    }else{
                        startCountDown()
                    }
                }
            }.start()
        }
    }

    private fun cancelCountDown(){
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }


    override fun getContentView() = R.layout.activity_novel

    override fun initListener() {
        val view = findViewById<ImageView>(R.id.app_top_navigation_back_iv)
        view.setOnClickListener(SingleClickListener(view, 800L, this))
    }

    override fun initLiveDataObserver() {
        viewModel.goldReportLiveData.observe(this){
            //每日计数+1
            SpUtils.putBaseType("read_novel_daily_count",SpUtils.getInt("read_novel_daily_count") + 1)
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(true).setTextColor(Color.WHITE).setBgColor(Color.parseColor("#b3000000")).show("恭喜您已经成功阅读${minutes}分钟，\n奖励${it.gold}金币")
            if (it.needContinueReport){
                //上报成功继续进行阅读时间的定时器累计
                startCountDown()
            }
        }
    }

    override fun initView() {
        // Posted to this thread's looper, so showSuccess runs after initView has returned.
        Handler().post { loadService?.showSuccess() }
        setTopNavigationBackground(-1, R.drawable.app_topnavigation_icon_back)
        setTitle("精彩小说")

        novelType = intent.getIntExtra("type",0)
        minutes = intent.getIntExtra("minutes",0)
        configId = intent.getIntExtra("configId",0)

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_novel, NovelEntry.INSTANCE.createFragment())
            .commitAllowingStateLoss()

        // On the first open of a new day, the current cumulative duration becomes the baseline and
        // the count returns to 1. The first report of the day therefore needs `minutes` of new
        // reading.
        val currentDate = TimeUtils.formatTimeOfDay(System.currentTimeMillis())
        val lastDate = SpUtils.getString("novel_date")
        if (!TextUtils.equals(currentDate,lastDate)){
            SpUtils.putBaseType("novel_date",currentDate)
            SpUtils.putBaseType("read_novel_duration",NovelEntry.INSTANCE.getReadingDuration())
            SpUtils.putBaseType("read_novel_daily_count",1)
        }

        //如果是阅读小说的任务则需要进行倒计时的累计，如果不是的话并不需要进行倒计时上报阅读时长
        if (novelType != 0){
            startCountDown()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops polling so that no report is sent after the activity is gone.
        cancelCountDown()
    }


    //阻止fragmentActivity重复创建fragment的操作
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("android:support:fragments", null)
    }

}
