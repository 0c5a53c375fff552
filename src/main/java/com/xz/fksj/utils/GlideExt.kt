package com.xz.fksj.utils

import android.content.Context
import android.widget.ImageView

/**
 * Kotlin forms of the Glide helpers in GlideUtilsKt: as ImageView extensions and with the view as
 * first argument. Each forwards to GlideUtilsKt, which skips loading for a finished activity.
 */
fun ImageView.loadUrl(context: Context?, url: String?) {
    GlideUtilsKt.loadUrl(this, context, url)
}

fun ImageView.loadUrl(context: Context?, resId: Int) {
    GlideUtilsKt.loadUrl(this, context, resId)
}

fun ImageView.loadRoundUrl(context: Context?, url: String?, radius: Int) {
    GlideUtilsKt.loadRoundUrl(this, context, url, radius)
}

@JvmName("loadUrlOf")
fun loadUrl(view: ImageView, context: Context?, url: String?) {
    GlideUtilsKt.loadUrl(view, context, url)
}

@JvmName("loadUrlOf")
fun loadUrl(view: ImageView, context: Context?, resId: Int) {
    GlideUtilsKt.loadUrl(view, context, resId)
}

@JvmName("loadRoundUrlOf")
fun loadRoundUrl(view: ImageView, context: Context?, url: String?, radius: Int) {
    GlideUtilsKt.loadRoundUrl(view, context, url, radius)
}
