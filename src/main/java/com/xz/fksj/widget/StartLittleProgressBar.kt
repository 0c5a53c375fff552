/*
 * Shows a progress bar with a tip label that slides along it, mapping a caller's progress onto the
 * part of the bar past a fixed starting offset. The constructor inflates the layout and posts
 * applyInitialProgress, so bar and label widths are measured before any math runs. Until then,
 * setProgressText only stores its arguments, and only the last call is kept. applyInitialProgress
 * replays that call after computing progressScale. updateTipsMargin then places the label in
 * proportion to currentProgress.
 */
package com.xz.fksj.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.xz.fksj.R
import com.xz.fksj.utils.getDp

class StartLittleProgressBar : ConstraintLayout {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        mView = LayoutInflater.from(context)
            .inflate(R.layout.startlittleprogrssbar, this, true)
        tipsText = mView.findViewById(R.id.tv_tips)
        progressBar = mView.findViewById(R.id.progressbar)
        // Posting defers the first layout-dependent step until after measurement; earlier, both
        // widths would be 0.
        post {
            applyInitialProgress()
        }
    }

    // 是否已完成初始化
    private var ready: Boolean = false

    // 初始化变量（启动信息变量）
    private var initialProgress: Float = 10f
    private var currentProgress: Float = 10f
    private var progressScale = 100f

    // 设置prog时尚未初始化完成的缓存变量
    private var pendingProgress = -1
    private var pendingText: String = ""

    private lateinit var tipsText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var mView: View

    private fun applyInitialProgress() {
        ready = true
        // When hidden, the width math is skipped and progressScale stays 100, but a waiting call
        // is still replayed.
        if (visibility != View.VISIBLE) {
            if (pendingProgress >= 0) {
                setProgressText(pendingProgress, pendingText)
                pendingProgress = -1
            }
            return
        }
        progressBar.progress = initialProgress.toInt()
        currentProgress = initialProgress
        updateTipsMargin()
        // The scale is whatever remains after the offset and the label's share of the bar.
        // Example: offset 10, label 60 px wide, bar 600 px: 100 - 10 - 10 = 80.
        progressScale =
            100 - initialProgress - (tipsText.width * 100f / progressBar.width)
        if (pendingProgress >= 0) {
            setProgressText(pendingProgress, pendingText)
            pendingProgress = -1
        }
    }

    /**
     * 这里的prog是从0开始的
     */
    fun setProgressText(prog: Int, txt: String) {
        if (!ready) {
            pendingProgress = prog
            pendingText = txt
            return
        }
        tipsText.text = txt
        // Example with the numbers above: prog 50 gives 10 + 50 * 80 / 100 = 50.
        currentProgress = (initialProgress + prog * progressScale / 100f)
        progressBar.progress = currentProgress.toInt()
        updateTipsMargin()
    }

    private fun updateTipsMargin() {
        (tipsText.layoutParams as LayoutParams).apply {
            // The label's left edge is that fraction of the bar width minus 20.getDp(). Example:
            // progress 50 on a 600 px bar, with getDp giving 40, yields 0.5 * 560 = 280.
            leftMargin =
                ((currentProgress / 100f) * (progressBar.width - 20.getDp())).toInt()
            tipsText.layoutParams = this
        }
    }
}
