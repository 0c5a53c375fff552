/*
 * Converts a reward response, with its card list, cash details and notice bars, into an Android
 * Parcel and back. Each class writes its fields in a fixed order in writeToParcel, and its CREATOR
 * reads them back in that same order, so both sides must change together. The outer bean writes
 * each list as a count followed by its elements, and writes CashInfo inline by calling that
 * object's writeToParcel.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field has a default, so the no-argument constructor yields an empty response with an empty
 * CashInfo rather than nulls.
 */
data class MellaFenFirstRewardResponseBean(
    val btnDesc: String = "",
    val cardList: List<Card> = emptyList(),
    val cardPic: String = "",
    val cardTip: String = "",
    val cashInfo: CashInfo = CashInfo(),
    val noticeBar: List<GetTaskRewardDispatchResponseBean.NoticeBar> = emptyList(),
    val nextReward: String = ""
) : Parcelable {

    data class Card(
        val desc: String = "",
        val money: String = "",
        val remaining: Long = 0,
        val title: String = "",
        val useExpireTime: String = "",
        val userLimit: String = ""
    ) : Parcelable {

        /**
         * This order must match createFromParcel below; because the Long remaining sits between
         * money and title, reordering a write would shift every later read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(desc)
            parcel.writeString(money)
            parcel.writeLong(remaining)
            parcel.writeString(title)
            parcel.writeString(useExpireTime)
            parcel.writeString(userLimit)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Card> {
                override fun createFromParcel(parcel: Parcel): Card {
                    // Each readString result is forced non-null with !!, so a parcel holding a
                    // null at a string position throws instead of building a Card.
                    return Card(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Card?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class CashInfo(
        val buttonDesc: String = "",
        val poolName: String = "",
        val rewardTo: Int = 0,
        val rewardType: Int = 0,
        val rewardValue: String = "",
        val tip: String = ""
    ) : Parcelable {

        /**
         * The two Ints sit between poolName and rewardValue, and createFromParcel reads them in
         * exactly this position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(buttonDesc)
            parcel.writeString(poolName)
            parcel.writeInt(rewardTo)
            parcel.writeInt(rewardType)
            parcel.writeString(rewardValue)
            parcel.writeString(tip)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CashInfo> {
                override fun createFromParcel(parcel: Parcel): CashInfo {
                    return CashInfo(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<CashInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(btnDesc)
        // For two cards the parcel holds btnDesc, then 2, then two groups of six Card fields, then
        // cardPic.
        parcel.writeInt(cardList.size)
        cardList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(cardPic)
        parcel.writeString(cardTip)
        // No presence flag is written, so the reader always expects a full CashInfo record here.
        cashInfo.writeToParcel(parcel, flags)
        parcel.writeInt(noticeBar.size)
        noticeBar.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(nextReward)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MellaFenFirstRewardResponseBean> {
            // Arguments are evaluated left to right, so reads happen in constructor order, which
            // matches the write order above.
            override fun createFromParcel(parcel: Parcel): MellaFenFirstRewardResponseBean {
                return MellaFenFirstRewardResponseBean(
                    parcel.readString()!!,
                    parcel.readInt().let { size ->
                        ArrayList<Card>(size).apply {
                            // An empty list wrote 0, so this loop runs zero times and the result
                            // is an empty ArrayList.
                            repeat(size) {
                                add(Card.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readString()!!,
                    parcel.readString()!!,
                    CashInfo.CREATOR.createFromParcel(parcel),
                    parcel.readInt().let { size ->
                        ArrayList<GetTaskRewardDispatchResponseBean.NoticeBar>(size).apply {
                            repeat(size) {
                                // This must consume exactly what NoticeBar's writeToParcel
                                // produced, or nextReward would be read from the wrong position.
                                add(GetTaskRewardDispatchResponseBean.NoticeBar.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readString()!!
                )
            }

            // Returns an array of nulls of the requested size, as the Creator contract expects.
            override fun newArray(size: Int): Array<MellaFenFirstRewardResponseBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
