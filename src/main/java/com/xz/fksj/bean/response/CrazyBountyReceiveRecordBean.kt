package com.xz.fksj.bean.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 碎片领取记录（一页）。The server sends a bare JSON array, so the bean is the list itself; an
 * empty page means there are no more records.
 */
class CrazyBountyReceiveRecordBean : ArrayList<CrazyBountyReceiveRecordBean.CrazyBountyReceiveRecordBeanItem>() {

    /**
     * One record row. status 3 marks a packet row (with the reward method in rewardTip); the
     * others are task rows.
     */
    @Parcelize
    data class CrazyBountyReceiveRecordBeanItem(
        val iconUrl: String = "",
        val title: String = "",
        val time: String = "",
        val tip: String = "",
        val rewardTip: String = "",
        val status: Int = 0
    ) : Parcelable
}
