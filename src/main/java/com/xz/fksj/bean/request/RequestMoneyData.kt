/*
 * Carries a money amount as a string and a withdrawType that defaults to 1; both are private, so
 * code outside the class cannot read them by name.
 */
package com.xz.fksj.bean.request

data class RequestMoneyData(
    private val money: String,
    private val withdrawType: Int = 1
)
