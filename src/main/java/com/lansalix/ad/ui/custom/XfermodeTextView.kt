/*
 * Draws a progressive highlight over the text: each Segment rectangle is filled in #FFEA5B and
 * composited with SRC_IN, so only the glyph pixels inside it change colour. playSegment animates
 * revealRight across the current segment, then follows nextIndex to chain the next one until the
 * index runs past the list, at which point SegmentListener is told. onDraw reads segments,
 * segmentIndex and revealRight, so callers fill segments and set highlighting before starting
 * playback. Detaching cancels the running animator.
 */
package com.lansalix.ad.ui.custom

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class XfermodeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * bounds is in view pixels, and nextIndex is the index played after this segment.
     * durationScale multiplies durationPerUnit, so a scale of 3 gives 900 ms at the default of
     * 300.
     */
    class Segment(
        val bounds: Rect,
        val nextIndex: Int,
        val durationScale: Int
    )
    val segments = arrayListOf<Segment>()
    var segmentIndex = 0
    var revealRight = 0
    val highlightPaint = Paint().apply {
        color = Color.parseColor("#FFEA5B")
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }
    var animator: ValueAnimator? = null
    var durationPerUnit = 300
    var highlighting = false
    var listener: SegmentListener? = null
    interface SegmentListener {
        fun onSegmentFinished()
    }

    init {
        // The software layer gives the view its own bitmap, so SRC_IN composites against the text
        // just drawn rather than against whatever is behind the view.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun playSegment() {
        // An empty list makes this a no-op. Otherwise segmentIndex must be a valid index, because
        // it is read without a bounds check.
        if (segments.isEmpty()) return
        val segment = segments[segmentIndex]
        val startRight = segment.bounds.left
        val endRight = segment.bounds.right

        val animator = ValueAnimator.ofInt(startRight, endRight).apply {
            duration = (segment.durationScale * durationPerUnit).toLong()
        }
        this.animator = animator
        animator.addUpdateListener { valueAnimator ->
            val right = valueAnimator.animatedValue as Int
            // Repeated animated values do not trigger a redraw.
            if (revealRight != right) {
                revealRight = right
                postInvalidate()
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            // This is set only by cancel. Android calls onAnimationEnd after onAnimationCancel,
            // and this guard stops a cancelled animator, such as the one stopped on detach, from
            // chaining into the next segment or reporting finished.
            private var cancelled = false

            override fun onAnimationStart(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                if (cancelled) return
                // With 4 segments and nextIndex 2, playback jumps to index 2, while a nextIndex of
                // 4 or more ends the chain. revealRight is reset so the new segment starts empty.
                if (segments.size > segment.nextIndex) {
                    revealRight = 0
                    segmentIndex = segment.nextIndex
                    playSegment()
                } else {
                    listener?.onSegmentFinished()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        animator.start()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing after super.onDraw lets SRC_IN keep only the text pixels already in the layer.
        // Every index below segmentIndex is drawn in full, including any skipped by nextIndex, and
        // the current segment is drawn from its left edge to revealRight.
        if (highlighting) {
            if (segmentIndex > 0) {
                for (i in 0 until segmentIndex) {
                    val finishedSegment = segments[i]
                    val bounds = finishedSegment.bounds
                    val finishedRect = Rect(bounds.left, bounds.top, bounds.right, bounds.bottom)
                    canvas.drawRect(finishedRect, highlightPaint)
                }
            }
            val segment = segments[segmentIndex]
            val bounds = segment.bounds
            val revealRect = Rect(bounds.left, bounds.top, revealRight, bounds.bottom)
            canvas.drawRect(revealRect, highlightPaint)
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }
}
