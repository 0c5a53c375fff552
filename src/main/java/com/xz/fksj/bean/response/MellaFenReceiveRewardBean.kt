/*
 * Plain data classes hold the reward response for a claim: claimed records plus the next pool,
 * with every field defaulting to zero, false, empty text or an empty list.
 */
package com.xz.fksj.bean.response

/**
 * 打卡点击领取后返回的奖励数据
 */
data class MellaFenReceiveRewardBean(
    val nextPool: NextPool = NextPool(),
    val recordList: List<Record> = listOf(),
    val poolName: String = ""
) {
    /**
     * The next pool carries its own poolName beside the outer one, and its status is an Int.
     */
    data class NextPool(
        val cycleInfo: String = "",
        val flushTime: Long = 0,
        val isTomorrow: Boolean = false,
        val poolList: List<Pool> = listOf(),
        val poolName: String = "",
        val showCountDown: Long = 0,
        val startHourString: String = "",
        val startTime: String = "",
        val status: Int = 0,
    )
    /**
     * Each claimed reward keeps rewardValue as text but gold as an Int, and its status is a
     * Boolean.
     */
    data class Record(
        val extInfo: ExtInfo = ExtInfo(),
        val isNew: Boolean = false,
        val recordId: Int = 0,
        val rewardTip: String = "",
        val rewardTitle: String = "",
        val rewardType: Int = 0,
        val rewardValue: String = "",
        val status: Boolean = false,
        val gold: Int = 0
    ) {
        /**
         * A record built without extInfo gets an ExtInfo with every field at its default.
         */
        data class ExtInfo(
            val expireTime: Int = 0,
            val leftTime: Long = 0,
            val userStatus: Int = 0,
            val userStatusString: String = "",
            val rewardTo: Int = 0,
            val rewardToName: String = "",
            val progress: String = ""
        )
    }

}
