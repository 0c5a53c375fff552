/*
 * Waits 100 ms, then spins the daily coin image around its vertical axis without end, with an
 * ObjectAnimator stepping rotationY through 0, 180 and 360 in one-second cycles.
 */
package com.xz.fksj.ui.activity.main

import android.animation.IntEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.widget.ImageView
import com.xz.fksj.R
import kotlinx.coroutines.delay

/**
 * 描述: 每日金币旋转的协程函数
 */

suspend fun MainActivity.dailyCoinRotateCoroutine() {
    delay(100)
    //使用ObjectAnimator，继承自ValueAnimator。ObjectAnimator 的内部机制，根据用户传入的插值器或者系统内置的插值器使用估值器去不断地更新目标属性，也就是利用属性动画机制驱动目标属性的变化
    val animator = ObjectAnimator.ofObject(
        findViewById<ImageView>(R.id.activity_main_daily_coin_iv),
        "rotationY", IntEvaluator(), 0, 180, 360
    )
    animator.duration = 1000
    // INFINITE repeats forever, and nothing here stops or cancels it.
    animator.repeatCount = ValueAnimator.INFINITE
    animator.start()
}
