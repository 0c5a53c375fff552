/*
 * Each call builds a new Paint, so changing one caller's paint leaves the others unchanged.
 */
package app.loading

import android.graphics.Color
import android.graphics.Paint

/**
 * 拍摄按钮内圆的画笔：白色实心、抗锯齿
 */
object ForegroundPaintFactory : () -> Paint {
    override fun invoke(): Paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        isAntiAlias = true
    }
}
