package com.xz.corelibrary.core.utils

import android.view.View
import android.widget.Checkable

/**
 * 防重复点击：每个 View 在 tag 里记下上一次生效点击的时间（System.currentTimeMillis），
 * 间隔不超过设定时间的再次点击被忽略；Checkable 的 View 不做限制。
 * Java 通过 OnSingleClickListenerKt 调用。
 */
private const val LAST_CLICK_TIME_KEY = 1766613352

var <T : View> T.lastClickTime: Long
    get() = getTag(LAST_CLICK_TIME_KEY) as? Long ?: 0L
    set(value) = setTag(LAST_CLICK_TIME_KEY, value)

/**
 * lastClickTime 的函数写法：view.getLastClickTime() / view.setLastClickTime(time)
 */
@JvmName("lastClickTimeOf")
fun View.getLastClickTime(): Long = lastClickTime

@JvmName("updateLastClickTime")
fun View.setLastClickTime(time: Long) {
    lastClickTime = time
}

/**
 * lastClickTime 的普通函数写法：getLastClickTime(view) / setLastClickTime(view, time)
 */
@JvmName("lastClickTimeOfView")
fun getLastClickTime(view: View): Long = view.lastClickTime

@JvmName("updateLastClickTimeOfView")
fun setLastClickTime(view: View, time: Long) {
    view.lastClickTime = time
}

/**
 * 本次点击是否生效；生效时记下点击时间
 */
private fun View.acceptClick(time: Long): Boolean {
    val currentTimeMillis = System.currentTimeMillis()
    if (currentTimeMillis - lastClickTime > time || this is Checkable) {
        lastClickTime = currentTimeMillis
        return true
    }
    return false
}

@Suppress("UNCHECKED_CAST")
private fun <T : View> T.setDebouncedClick(time: Long, block: (T) -> Unit) {
    setOnClickListener {
        if (acceptClick(time)) block(it as T)
    }
}

fun <T : View> T.singleClick(time: Long = 800, block: (T) -> Unit) = setDebouncedClick(time, block)

/**
 * 监听写在前面的写法：view.singleClick({ ... }, 2000L)
 */
fun View.singleClick(listener: View.OnClickListener, time: Long) {
    setOnClickListener {
        if (acceptClick(time)) listener.onClick(it)
    }
}

fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) = setDebouncedClick(time, block)

fun <T : View> T.setOnSingleClickListener(time: Long = 800, block: (T) -> Unit) =
    setDebouncedClick(time, block)

fun <T : View> T.click(time: Long = 800, block: (T) -> Unit) = setDebouncedClick(time, block)

fun <T : View> T.clickNoRepeat(interval: Long = 500, block: (T) -> Unit) =
    setDebouncedClick(interval, block)

fun <T : View> T.onClick(time: Long = 800, block: (T) -> Unit) = setDebouncedClick(time, block)

fun <T : View> T.onClickNew(time: Long = 800, block: (T) -> Unit) = setDebouncedClick(time, block)

fun <T : View> T.setOnMultiClickListener(time: Long = 800, block: (T) -> Unit) =
    setDebouncedClick(time, block)
