package com.xz.fksj.bean.response

/**
 *    desc   : 用户信息
 */
data class UserInfoBean(
    var avatar: String = "",
    var nickName: String = "",
)
