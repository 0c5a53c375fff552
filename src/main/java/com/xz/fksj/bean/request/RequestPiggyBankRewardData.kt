/*
 * Holds a type and page, defaulting to type 1 and page 0, unlike RequestPiggyBankDetail whose page
 * defaults to 1.
 */
package com.xz.fksj.bean.request

data class RequestPiggyBankRewardData(
    val type: Int = 1,
    val page: Int = 0
)
