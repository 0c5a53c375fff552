package com.xz.fksj.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that shows its drawable clipped to the largest circle centred in the view, used for
 * avatars and round app icons. Glide or setImage* load into it as into any ImageView.
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The circle sits inside the padding, so padding still insets the image.
        val contentW = w - paddingLeft - paddingRight
        val contentH = h - paddingTop - paddingBottom
        clipPath.reset()
        clipPath.addCircle(
            paddingLeft + contentW / 2f,
            paddingTop + contentH / 2f,
            minOf(contentW, contentH) / 2f,
            Path.Direction.CW
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Before the first layout the path is empty; then the image is drawn unclipped.
        if (clipPath.isEmpty) {
            super.onDraw(canvas)
            return
        }
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
