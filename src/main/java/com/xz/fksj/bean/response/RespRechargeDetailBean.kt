/*
 * Plain data model for a recharge detail response: rule text, top image and a list of apps with
 * their tags.
 */
package com.xz.fksj.bean.response

data class RespRechargeDetailBean(
        val list: List<ListBean> = listOf(),
        val rechargeRule: String = "",
        val topImg: String = ""
) {
    data class ListBean(
            val appBanner: String = "",
            val appDesc: String = "",
            val appIcon: String = "",
            val appName: String = "",
            val isPlaying: Int = 0,
            val stage: String = "",
            val tags: List<Tag> = listOf(),
            val taskId: Int = 0
    ) {
        data class Tag(
                val tag: String = "",
                val type: Int = 0
        )
    }
}
