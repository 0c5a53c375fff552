/*
 * A ConstraintLayout row with a progress bar, a tip label and a reward icon. updateProgress sets
 * the bar value, the label text and the icon image, then slides the label along the bar through
 * its left margin. Margin placement needs real widths, so calls made before the posted onViewReady
 * runs are held back. Only the latest progress and text are kept, and they are replayed later with
 * the default type 1.
 */
package com.xz.fksj.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.xz.fksj.R

class WelfareLittleProgressBar(context: Context, attributeSet: AttributeSet?, style: Int) : ConstraintLayout(context, attributeSet, style) {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    private lateinit var tipsView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var rewardIcon: ImageView
    private var targetProgress = 0f
    private var currentProgress = 0f
    private var ready = false
    /**
     * -1 means nothing is pending; any value of zero or more is replayed by onViewReady.
     */
    private var pendingProgress = -1
    private var pendingText = ""

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_welfare_little_progress, this, true)
        tipsView = view.findViewById(R.id.welfare_tv_tips)
        progressBar = view.findViewById(R.id.welfare_progressbar)
        rewardIcon = view.findViewById(R.id.welfare_reward_iv_complete)
        // post queues onViewReady on the UI thread, so it runs after construction, once the view
        // can report its widths.
        post { onViewReady() }
    }

    // Runs once the view is laid out; applies any progress requested before that
    private fun onViewReady() {
        ready = true
        // When hidden, ready is still set and a pending update is applied without the layout.
        if (visibility != View.VISIBLE) {
            if (pendingProgress >= 0) {
                updateProgress(pendingProgress, pendingText)
                pendingProgress = -1
            }
            return
        }
        progressBar.progress = targetProgress.toInt()
        currentProgress = targetProgress
        if (pendingProgress >= 0) {
            updateProgress(pendingProgress, pendingText)
            pendingProgress = -1
        }
    }

    fun updateProgress(progress: Int, text: String, type: Int = 1) {
        if (!ready) {
            pendingProgress = progress
            pendingText = text
            return
        }
        // Type 1 uses chest images and type 2 uses the other image pair. Each switches to its open
        // or highlighted image only at exactly 100. Any other type leaves the icon as it is.
        when (type) {
            1 -> {
                if (progress == 100) {
                    rewardIcon.setImageResource(R.mipmap.icon_little_chest_highlight_bg)
                } else {
                    rewardIcon.setImageResource(R.mipmap.icon_little_chest_bg)
                }
            }
            2 -> {
                if (progress == 100) {
                    rewardIcon.setImageResource(R.mipmap.icon_little_baozi_open_bg)
                } else {
                    rewardIcon.setImageResource(R.mipmap.icon_little_baozi_bg)
                }
            }
        }
        tipsView.text = text
        progressBar.progress = progress
        currentProgress = progress.toFloat()
        updateTipsPosition()
    }

    private fun updateTipsPosition() {
        val lp = tipsView.layoutParams as LayoutParams
        // Progress maps linearly onto the bar width. With progress 40 and a 500 px bar, the offset
        // is 200. If the icon is 60 px and the label 100 px wide, the limit is 340, so progress 80
        // (400) is clamped to 340 and the label stops before the icon.
        val translationX = currentProgress / 100.0f * progressBar.width
        if (translationX > progressBar.width - rewardIcon.width - tipsView.width) {
            lp.leftMargin = progressBar.width - rewardIcon.width - tipsView.width
        } else {
            lp.leftMargin = translationX.toInt()
        }
        tipsView.layoutParams = lp
    }
}
