/*
 * Request body with a record id and a pool id, each defaulting to 0 so that either can be omitted.
 */
package com.xz.fksj.bean.request

data class RequestMellaFenRewardBean(
    val recordId: Int = 0,
    val poolId: Int = 0
)
