/*
 * Draws a progress bar with a nine-patch text bubble above it, an arrow under the bubble pointing
 * at the current position, a gradient fill over a plain track, and an optional thumb image near
 * the right end. init loads the colours and bitmaps and fixes the view height. onSizeChanged sets
 * the drawing width and the gradient shader, and onDraw lays out every frame from progress, text
 * and textWidth. animateProgress moves progress through a ValueAnimator from 10 to a scaled
 * target, redrawing on each step.
 */
package com.xz.fksj.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.NinePatch
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.xz.fksj.R
import com.xz.fksj.utils.getDp

class ReadBountyProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs, 0) {
    private val backgroundPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }
    private val foregroundPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }
    private val textPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }
    private var progress: Int = 10
    private var text: String = ""
    private var barThickness: Int = getDp(6)
    private var bubbleHeight: Float = getDp(11).toFloat()
    private var bubblePadding: Int = getDp(3)
    private val bubbleRectF: RectF by lazy {
        RectF()
    }
    private var barGap: Int = getDp(6)
    private var textWidth: Float = 0F
    private var startColor = 0
    private var endColor = 0
    private var viewWidth: Float = 0F
    private var viewHeight: Float = 0F
    private var arrowBitmap: Bitmap? = null
    private var thumbBitmap: Bitmap? = null
    private var animator: ValueAnimator? = null

    private var bubbleNinePatch: NinePatch? = null

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, foregroundPaint)
        // The first attribute of this styleable supplies the thumb drawable's resource id.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ReadBountyProgressBar, 0, 0)
        backgroundPaint.color = ContextCompat.getColor(context, R.color.window_background)
        startColor = ContextCompat.getColor(context, R.color.progressBarGradientStart)
        endColor = ContextCompat.getColor(context, R.color.read_bounty_progress_bar_gradient)
        val bitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_red_bounty_text_bg)
        val chunk = bitmap.ninePatchChunk
        bubbleNinePatch = NinePatch(bitmap, chunk, null)
        arrowBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_read_bounty_arrow)
        val tempThumbBitmap: Bitmap? = BitmapFactory.decodeResource(context.resources, a.getResourceId(0, 0))
        thumbBitmap = tempThumbBitmap
        // Height stacks bubble, gap and bar, plus the thumb's pixel height when a thumb bitmap was
        // decoded; it is fixed here and reused by onMeasure.
        viewHeight = if (tempThumbBitmap == null) bubbleHeight + barThickness + barGap
        else bubbleHeight + barThickness + tempThumbBitmap.height + barGap
        a.recycle()
    }

    fun setProgress(progress: Int) {
        // Anything outside 0..99 becomes 100, so -5 and 150 both give 100 while 99 stays 99; no
        // redraw is requested.
        this.progress = if (progress < 0 || progress >= 100) 100 else progress
    }

    fun setText(text: String) {
        this.text = text
    }

    /**
     * 增加一个动画，从10%到 100% - (100% - progress) * 3，超出0-100范围时到100%
     */
    fun animateProgress(progress: Int) {
        animator?.cancel()
        animator = null
        // Out-of-range input targets 100%; otherwise the gap to 100 is tripled, so 80 gives 100 -
        // 60 = 40 and 60 gives -20, which is raised to 0.
        var tempProgress = 100
        if (progress <= 100 && progress >= 0) {
            val diff = 100 - progress
            tempProgress = (100 - diff * 3).coerceAtLeast(0)
        }
        // The animation always starts at 10%, so a target of 0 animates downward.
        animator = ValueAnimator.ofFloat(0.1f, tempProgress / 100.0f).apply {
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val v = animation.animatedValue as Float
                    // Converts the 0..1 fraction back to the integer percentage that onDraw reads.
                    this@ReadBountyProgressBar.progress = (v * 100).toInt()
                    postInvalidate()
                }
            })
        }
        animator?.duration = 1500
        animator?.start()
    }

    override fun onDraw(canvas: Canvas) {
        val bubbleWidth: Float
        // x is the progress position in pixels along viewWidth, which is 5dp narrower than the
        // view.
        val x = progress / 100.0f * viewWidth
        var bubbleStart = x - getDp(5)
        // 判断是否会超出边界
        if (bubbleStart > viewWidth - bubblePadding * 2 - textWidth) {
            // Pins the bubble's right edge to viewWidth + 5dp, the full view width: start +
            // textWidth + 2 * padding then equals exactly that sum.
            bubbleStart = getDp(5).toFloat() + viewWidth - bubblePadding * 2 - textWidth
        }
        // bubbleWidth holds the bubble's right edge coordinate, not its width, and is capped at
        // the full view width.
        bubbleWidth = (bubbleStart + textWidth + bubblePadding * 2).let {
            if (it >= viewWidth) {
                viewWidth + getDp(5)
            } else {
                it
            }
        }
        bubbleRectF.set(
            bubbleStart, 0f, bubbleWidth, bubbleHeight
        )
        bubbleNinePatch?.draw(canvas, bubbleRectF)

        arrowBitmap?.let {
            // The arrow follows x but stays at least 10dp left of the bubble's right edge, so it
            // never hangs past the bubble.
            val offset = if (x > bubbleWidth - getDp(10)) {
                bubbleWidth - getDp(10).toFloat()
            } else {
                x
            }
            canvas.drawBitmap(it, offset - getDp(2).toFloat(), bubbleHeight - getDp(1).toFloat(), textPaint)
        }
        canvas.drawText(text, bubbleStart + bubblePadding.toFloat(), getDp(8).toFloat(), textPaint.apply {
            // textWidth is measured only here, after the bubble layout above has used it, so the
            // first frame lays out with 0 and later frames use the previous text's width.
            textWidth = measureText(text)
        })
        canvas.drawRoundRect(
            0f,
            barGap + bubbleHeight,
            viewWidth,
            bubbleHeight + barThickness + barGap,
            barThickness / 2.0f,
            barThickness / 2.0f,
            backgroundPaint
        )
        // 动画开始
        canvas.save()
        // Shifts a full-width bar left by (1 - progress/100) * viewWidth; for progress 40 and
        // width 300 it moves -180, leaving 0..120 visible. The shader moves with the canvas, so
        // the end colour always sits at the leading edge.
        canvas.translate(progress / 100.0f * viewWidth + (-viewWidth), 0f)
        canvas.drawRoundRect(
            0f,
            barGap + bubbleHeight,
            viewWidth,
            bubbleHeight + barThickness + barGap,
            barThickness / 2.0f,
            barThickness / 2.0f,
            foregroundPaint
        )
        // 动画结束
        canvas.restore()

        thumbBitmap?.let {
            // The thumb is placed 22dp left of viewWidth and 8dp from the top, independent of
            // progress.
            canvas.drawBitmap(it, viewWidth - getDp(22).toFloat(), getDp(8).toFloat(), textPaint)
        }

        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height ignores heightMeasureSpec and always uses the value computed in init.
        setMeasuredDimension(widthMeasureSpec, viewHeight.toInt())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Keeps a 5dp right margin; the gradient spans 0..viewWidth and clamps beyond it.
        viewWidth = w - getDp(5).toFloat()
        foregroundPaint.shader = LinearGradient(0f, 0f, viewWidth, 0f, startColor, endColor, Shader.TileMode.CLAMP)
    }
}
