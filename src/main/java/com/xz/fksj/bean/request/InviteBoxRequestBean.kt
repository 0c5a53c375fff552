/*
 * Request body whose id and depositPigBank fields both default to zero when omitted.
 */
package com.xz.fksj.bean.request

data class InviteBoxRequestBean(
    // 领取宝箱传递宝箱id
    val id: Int = 0,
    // 领取小猪存钱罐传递的状态
    val depositPigBank: Int = 0
)
