package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 领奖后获得的奖励卡片(cardMap)。Several reward beans flatten it inline with writeToParcel and read it
 * back with CREATOR, so the reads below mirror the writes.
 */
data class GetRewardCardSuccessData(
    val cardList: List<Card> = listOf()
) : Parcelable {

    /**
     * One card. status 1 is not yet claimed (the strategy text with strategyHighLight shows how to
     * get it); other statuses are claimed and show finishRule.
     */
    data class Card(
        val status: Int = 0,
        val strategy: String = "",
        val strategyHighLight: String = "",
        val finishRule: String = ""
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(status)
            parcel.writeString(strategy)
            parcel.writeString(strategyHighLight)
            parcel.writeString(finishRule)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Card> {
            override fun createFromParcel(parcel: Parcel): Card = Card(
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: ""
            )

            override fun newArray(size: Int): Array<Card?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the reader knows how many cards follow.
        parcel.writeInt(cardList.size)
        cardList.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GetRewardCardSuccessData> {
        override fun createFromParcel(parcel: Parcel): GetRewardCardSuccessData =
            GetRewardCardSuccessData(List(parcel.readInt()) { Card.CREATOR.createFromParcel(parcel) })

        override fun newArray(size: Int): Array<GetRewardCardSuccessData?> = arrayOfNulls(size)
    }
}
