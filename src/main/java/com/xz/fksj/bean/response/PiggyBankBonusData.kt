/*
 * Holds a reward response with two entry lists, a count, a money string and a flag; every field
 * has a default, so missing values become empty, zero or false.
 */
package com.xz.fksj.bean.response

data class PiggyBankBonusData(
    val lists: List<PiggyBankBonusListData> = emptyList(),
    val remainingFreeCount: Int = 0,
    val needVideoMoney: String = "",
    val needVoice: Boolean = false,
    val freezeList: List<FreezeListData> = emptyList()
) {
    data class PiggyBankBonusListData(
        val expireTime: Int = 0,
        val id: Int = 0,
        val rewardMoney: String = ""
    )
    /**
     * Money amounts here are strings, as in the list entries, while leftTime is a Long.
     */
    data class FreezeListData(
        val rewardMoney: String = "",
        val canReceived: Boolean = false,
        val popDesc: String = "",
        val leftTime: Long = 0,
        val id: Int = 0
    )
}
