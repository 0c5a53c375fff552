/*
 * Inflates a layout and, every 200 ms, moves its front view tv_front down 3dp or back up, so it
 * looks pressed and released on its own. Each tick posts the next one, and detaching ends the
 * reposting until the view is reattached.
 */
package com.xz.fksj.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.xz.fksj.R
import com.xz.fksj.utils.getDp
import kotlinx.android.synthetic.main.auto_press_button_layout.view.*

class AutoPressButton(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    // This runs before the property initializers below it. Here schedulePress reads detached as
    // false, and the first toggle only fires 200 ms later, after those initializers have run.
    init {
        LayoutInflater.from(context).inflate(R.layout.auto_press_button_layout, this, true)
        schedulePress()
    }

    private var pressed = false

    private var stateListener: OnPressStateListener? = null

    fun setStateListener(listener: OnPressStateListener) {
        stateListener = listener
    }

    fun setText(text: String) {
        tv_front.text = text
    }

    fun setTextSize(size: Float) {
        tv_front.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setFrontRes(@DrawableRes resId: Int) {
        tv_front.setBackgroundResource(resId)
    }

    private fun togglePressed() {

        // The cast requires tv_front's parent in the layout to be a ConstraintLayout.
        val layoutParams = tv_front.layoutParams as ConstraintLayout.LayoutParams
        // The margin follows the old state: a pressed view returns to 0dp and an unpressed one
        // drops 3dp. The flag then flips, and the listener gets the new value.
        if (pressed) {
            layoutParams.topMargin = getDp(0)
        } else {
            layoutParams.topMargin = getDp(3)
        }
        tv_front.layoutParams = layoutParams

        pressed = !pressed

        stateListener?.onStateChanged(pressed)

    }

    // Toggles the pressed look every 200 ms until the view is detached
    fun schedulePress() {
        if (detached) {
            stopped = true
            return
        }
        Handler().postDelayed(
            {
                // A tick already posted still toggles once after detach. Only the repost is
                // stopped, and reattaching restarts the loop if it had stopped.
                togglePressed()
                schedulePress()
            }, 200
        )
    }

    private var detached = false

    private var stopped = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
        // Restarting only when stopped avoids running a second loop if the view returns while a
        // tick is still pending.
        if (stopped) {
            stopped = false
            schedulePress()
        }
    }

    override fun onDetachedFromWindow() {
        detached = true
        super.onDetachedFromWindow()
    }

    interface OnPressStateListener {
        fun onStateChanged(isPressed: Boolean)
    }
}
