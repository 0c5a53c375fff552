/*
 * Holds one required integer, depositPigBank, which has no default and must always be passed.
 */
package com.xz.fksj.bean.request

data class SignRewardRequestBean(
    val depositPigBank:Int,
)
