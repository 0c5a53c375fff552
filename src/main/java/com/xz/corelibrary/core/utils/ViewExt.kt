package com.xz.corelibrary.core.utils

import android.view.View

/**
 * View 显示隐藏的扩展；Java 通过 ViewExtKt 调用，Kotlin 也可写成 visible(view) 的形式
 */
fun View?.visible() {
    this?.visibility = View.VISIBLE
}

fun View?.gone() {
    this?.visibility = View.GONE
}

fun View?.invisible() {
    this?.visibility = View.INVISIBLE
}

/**
 * 条件成立时显示，否则 GONE
 */
fun View?.visibleOrGone(visible: Boolean) {
    if (visible) this.visible() else this.gone()
}

/**
 * 条件成立时显示，否则 INVISIBLE
 */
fun View?.visibleOrInvisible(visible: Boolean) {
    if (visible) this.visible() else this.invisible()
}

/**
 * View 顶部到根布局顶部的距离（像素），逐级累加父布局中的 top
 */
fun View.distanceToRootTop(): Int {
    var distance = top
    var ancestor = this.parent
    while (ancestor is View) {
        val view: View = ancestor
        distance += view.top
        ancestor = view.parent
    }
    return distance
}

@JvmName("visibleView")
fun visible(view: View?) = view.visible()

@JvmName("goneView")
fun gone(view: View?) = view.gone()

@JvmName("visibleOrGoneView")
fun visibleOrGone(view: View?, visible: Boolean) = view.visibleOrGone(visible)

@JvmName("distanceToRootTopOf")
fun distanceToRootTop(view: View): Int = view.distanceToRootTop()
