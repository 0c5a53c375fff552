/*
 * Request body for collecting a card reward, carrying one integer depositPigBank value.
 */
package com.xz.fksj.bean.request

data class CollectCardRewardRequestBean(
    val depositPigBank: Int,
)
