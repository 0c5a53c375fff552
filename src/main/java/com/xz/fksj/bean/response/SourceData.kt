/*
 * Holds one selectable source entry; select is its only mutable field.
 */
package com.xz.fksj.bean.response

data class SourceData(
    val desc: String = "",  // 说明
    val name: String = "",  // 来源名称
    var select: Boolean = false,  // 是否选中
    val type: Int = 0
)
