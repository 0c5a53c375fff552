/*
 * Holds one detail record as text fields, a list of labels and two flags, each with a default so a
 * record can be built from any subset of values.
 */
package com.xz.fksj.bean.response

/**
 * Every property defaults to an empty string, an empty list or false, so a property left out is
 * never null, and the data class supplies equality and copy.
 */
data class TomorrowReceiveMoneyDetailResponseBean(
        val button: String = "",
        val content: String = "",
        val contentHighlight: String = "",
        val diagram: String = "",
        val keepTask: String = "",
        val labels: List<String> = emptyList(),
        val money: String = "",
        val pop: String = "",
        val subTitle: String = "",
        val tip: String = "",
        val title: String = "",
        val uint: String = "",
        val keepTaskHighlight: String = "",
        val isCanJumpHome: Boolean = false,//#主页   跳转

        val packet100Button: String = "",
        val isPacket100Task: Boolean = false

)
