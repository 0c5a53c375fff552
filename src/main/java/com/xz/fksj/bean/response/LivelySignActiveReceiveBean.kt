/*
 * Response holding a lively count as text, empty by default.
 */
package com.xz.fksj.bean.response

data class LivelySignActiveReceiveBean(
    val livelyNum: String = ""
)
