/*
 * Shows a countdown as a row of inflated character tiles, with colons styled as separators. Until
 * the remaining time drops below a threshold, it shows a fixed text instead. The constructor reads
 * tile size, background, text size and colors from styled attributes and inflates the container
 * layout. startCountDown runs a CountDownTimer that passes each tick to a listener and redraws the
 * tiles. Detaching cancels the timer, and the next attach restarts it for the seconds left, using
 * the stored end time and a closure that holds the last arguments.
 */
package com.xz.fksj.widget

import android.content.Context
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.xz.fksj.R
import com.xz.fksj.utils.TimeUtils
import com.xz.fksj.utils.callback.ITimeTickListener
import com.xz.fksj.utils.getDp

class MellaFenClockTextView : FrameLayout {

    private lateinit var mContext: Context

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    /**
     * Property initialisers such as itemHeight = 0 run right after the super call, before this
     * body, so they do not reset the values read here.
     */
    constructor(context: Context, attributeSet: AttributeSet?, style: Int): super(context, attributeSet, style){
        this.mContext = context
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.MellaFenClockTextView, style, 0)
        // Height and width stay plain numbers here and are converted through getDp only when tiles
        // are built.
        itemHeight = ta.getInt(2,18)
        itemWidth = ta.getInt(3,14)
        itemBackground = ta.getResourceId(1,R.drawable.ic_mella_fen_clock_text_view_1)
        // Applied later through the TextView textSize setter, which treats the number as sp.
        itemTextSize = ta.getInt(5,13)
        itemTextColor = ta.getColor(4, ContextCompat.getColor(context, R.color.color_mella_fen_clock_text_view_1))
        separatorColor = ta.getColor(0, ContextCompat.getColor(context, R.color.color_mella_fen_clock_text_view_1))
        ta.recycle()
        // Inflated into this FrameLayout. populateItems and showFinalText both refill
        // view_fill_layout inside it.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_clock_packet_clock_text_view,this,true)
    }

    private var itemHeight: Int = 0
    private var itemWidth: Int = 0
    private var itemBackground: Int = 0
    private var itemTextSize: Int = 0
    private var itemTextColor: Int = 0
    private var separatorColor: Int = 0
    private lateinit var mRootView: View
    private var countDownTimer:CountDownTimer? = null
    /** elapsedRealtime at which the running countdown ends, so a reattach goes on to that end; 0 when none. */
    private var endAtMillis = 0L
    /**
     * Holds the last countdown arguments, so onAttachedToWindow can restart the countdown by
     * supplying only a new number of seconds.
     */
    private var resumeCountDown: ((Long) -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts only when no timer exists and an end time is pending. Remaining time is rounded
        // up to whole seconds: 2001 ms left gives (2001+999)/1000 = 3. If the end has already
        // passed, the result is 0 seconds.
        if (countDownTimer == null && endAtMillis > 0) resumeCountDown?.invoke(maxOf(0L, endAtMillis - SystemClock.elapsedRealtime() + 999) / 1000)
    }

    override fun onDetachedFromWindow() {
        // endAtMillis is left untouched, so a later attach can resume the countdown.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDetachedFromWindow()
    }
    /**
     * @param endTime Long 倒计时秒数
     * @param clockThreshold Long 剩余秒数小于该值时显示时钟数字，否则显示 startTime
     * @param shouldShowFinish Boolean 若为true则直接显示 startTime 文字，不会开始倒计时
     */
    fun startCountDown(endTime:Long, tickListener: ITimeTickListener?, clockThreshold: Long, startTime: String, shouldShowFinish:Boolean) {
        // A running timer is always stopped first, so at most one timer updates the tiles.
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
        if (shouldShowFinish){
            // Clearing the end time stops a later attach from resuming a countdown.
            endAtMillis = 0
            showFinalText(startTime)
            return
        }else{
            if (countDownTimer == null) {
                // elapsedRealtime keeps counting while the view is detached, so a resume shows the
                // time actually left.
                endAtMillis = SystemClock.elapsedRealtime() + endTime * 1000
                // The closure calls startCountDown again with shouldShowFinish false, which
                // creates a new timer and recomputes endAtMillis from the given seconds.
                resumeCountDown = { secs -> startCountDown(secs, tickListener, clockThreshold, startTime, false) }
                // Ticks every 1000 ms. For example, endTime 90 gives a 90,000 ms timer.
                countDownTimer = object : CountDownTimer((endTime * 1000), 1000) {
                    override fun onFinish() {
                        // Reset so that a later attach does not restart a finished countdown.
                        endAtMillis = 0
                        tickListener?.isOverTime()
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        tickListener?.timeOnTick(millisUntilFinished)
                        // The threshold is in seconds. With clockThreshold 60, the clock appears
                        // from 59,999 ms left, and startTime is shown before that.
                        if (millisUntilFinished < clockThreshold * 1000){
                            val time = TimeUtils.formatTime(millisUntilFinished)
                            populateItems("${time.hours}:${time.minute}:${time.second}")
                        }else{
                            populateItems(startTime)
                        }
                    }
                }
                countDownTimer?.start()
            }
        }
    }

    /**
     * 逐个字符填充，冒号使用分隔符样式
     */
    private fun populateItems(contentArray: String) {
        // Removes and rebuilds every tile on each call, which happens once per tick while
        // counting.
        mRootView.findViewById<LinearLayout>(R.id.view_fill_layout).removeAllViews()
        val len = contentArray.length
        if (len > 0) {
            var i = 0
            var end: Int
            var cItem: View
            while (i < len) {
                // Because i < len, end is always i + 1, so each pass takes exactly one character.
                if ((i + 1) > len) end = i else end = i + 1
                val subSequence = contentArray.substring(i, end)
                // A colon gets the separator layout with only a color change. Every other
                // character gets the tile layout with size, text size, color and background from
                // attributes.
                if (subSequence == ":"){
                    cItem = LayoutInflater.from(mContext).inflate(R.layout.layout_mella_fen_clock_text, this, false)
                }else{
                    cItem = LayoutInflater.from(mContext).inflate(R.layout.layout_mella_fen_clock_text_3, this, false)
                }
                cItem.findViewById<TextView>(R.id.view_item_text).text = subSequence
                if (subSequence != ":") {
                    cItem.findViewById<TextView>(R.id.view_item_text).setTextColor(itemTextColor)
                    cItem.findViewById<TextView>(R.id.view_item_text).textSize = itemTextSize.toFloat()
                    cItem.findViewById<TextView>(R.id.view_item_text).background = ContextCompat.getDrawable(mContext,itemBackground)
                    // The params are changed in place before addView, so the tile gets its sizes
                    // on its first layout.
                    var layoutParams = cItem.findViewById<TextView>(R.id.view_item_text).layoutParams as LayoutParams
                    layoutParams.width = getDp(this.itemWidth)
                    layoutParams.height = getDp(this.itemHeight)
                }else{
                    cItem.findViewById<TextView>(R.id.view_item_text).setTextColor(separatorColor)
                }
                mRootView.findViewById<LinearLayout>(R.id.view_fill_layout).addView(cItem)
                i = end
            }
        }
    }


    private fun showFinalText(shouldShowText: String?){
            mRootView.findViewById<LinearLayout>(R.id.view_fill_layout).removeAllViews()
            // The final text goes into one view from its own layout, not into per-character tiles.
            val cItem = LayoutInflater.from(mContext).inflate(R.layout.layout_mella_fen_clock_text_2, this, false)
            cItem.findViewById<TextView>(R.id.view_item_text).text = shouldShowText
            mRootView.findViewById<LinearLayout>(R.id.view_fill_layout).addView(cItem)
    }
}
