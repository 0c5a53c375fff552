package com.xz.fksj.utils

import android.widget.TextView
import com.xz.fksj.app.MyApplication

/**
 * Shows the text in the app's number font (assets/fonts/number_style.ttf, loaded by
 * MyApplication). When text is given it is set as well.
 */
@JvmOverloads
fun TextView.loadNumberStyle(text: String? = null) {
    typeface = MyApplication.typeface
    if (text != null) {
        this.text = text
    }
}

@JvmName("loadNumberStyleOf")
fun loadNumberStyle(textView: TextView?) {
    textView?.loadNumberStyle()
}
