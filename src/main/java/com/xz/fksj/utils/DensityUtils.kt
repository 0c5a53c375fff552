package com.xz.fksj.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/**
 * dp to px with the system display metrics, so the result does not depend on any activity's
 * AutoSize density. Int results are rounded to the nearest pixel.
 */
fun getDp(value: Int): Int = getDp(value.toFloat()).let { if (it >= 0) (it + 0.5f).toInt() else (it - 0.5f).toInt() }

fun getDp(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)

@JvmName("intGetDp")
fun Int.getDp(): Int = getDp(this)

@JvmName("floatGetDp")
fun Float.getDp(): Float = getDp(this)

val Int.dp: Int
    @JvmName("intDp") get() = getDp(this)

val Float.dp: Float
    @JvmName("floatDp") get() = getDp(this)

/**
 * px to dp with this context's density, rounded to the nearest dp.
 */
fun Context.px2dip(pxValue: Int): Int {
    val scale = resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}
