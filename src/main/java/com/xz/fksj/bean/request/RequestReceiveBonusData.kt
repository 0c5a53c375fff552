/*
 * Holds a single bonusId, which is zero when the class is built without arguments.
 */
package com.xz.fksj.bean.request

data class RequestReceiveBonusData(
    val bonusId: Int = 0
)
