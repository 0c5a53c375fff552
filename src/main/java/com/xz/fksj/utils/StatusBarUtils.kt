package com.xz.fksj.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * Immersive status bar: the bar is transparent and the layout draws under it, so pages pad their
 * top bar by getHeight. "Lighting" keeps light icons for dark headers, "Gray" switches to dark
 * icons for light headers.
 */
object StatusBarUtils {

    /**
     * The height getHeight reports when the status bar height can't be read.
     */
    const val STATUS_BAR_NORMAL_HEIGHT = 0

    fun setStatusLighting(activity: Activity?) {
        setStatusBar(activity, false)
    }

    fun setStatusGray(activity: Activity?) {
        setStatusBar(activity, true)
    }

    private fun setStatusBar(activity: Activity?, darkIcons: Boolean) {
        val window = activity?.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
    }

    /**
     * The status bar height in px from the system dimension status_bar_height.
     */
    fun getHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else STATUS_BAR_NORMAL_HEIGHT
    }
}
