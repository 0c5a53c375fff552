/*
 * Request body that carries only the chosen reward type as an integer code.
 */
package com.xz.fksj.bean.request

data class RequestChangeRewardGetWayBean(
    val rewardType: Int
)
