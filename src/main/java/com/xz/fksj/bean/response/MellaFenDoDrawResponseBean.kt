/*
 * Holds the result of a draw request, with nested card, cash, next-pool and reward-history data,
 * and lets the whole tree travel between Android components as a Parcelable. Every property has a
 * default, so a no-argument construction gives an empty but non-null object. Each type has a
 * writeToParcel and a private Parcel constructor that must handle the same fields in the same
 * order with matching value kinds. Nested objects are written inline by calling their own
 * writeToParcel, and read back through their CREATOR at the same position. Lists are stored as an
 * int count followed by that many records.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class MellaFenDoDrawResponseBean(
    val cardInfo: CardInfo = CardInfo(),
    val cashInfo: CashInfo = CashInfo(),
    val nextPool: NextPool = NextPool(),
    val poolName: String = "",
    val recordId: Int = 0,
    val rewardKey: String = "",
    val rewardHis: RewardHis = RewardHis(),
    val rewardType: Int = 0,
    val rewardValue: String = "",
    val ruleList: List<String> = emptyList(),
    val status: Boolean = true,
    val btnDesc: String = "",
    val failMessage: String = "",
    val rewardMoney: String = "",
    val rewardTitle: String = ""
) : Parcelable {
    class CardInfo(
        val money: String = "",
        val title: String = "",
        val desc: String = "",
        val useExpireTime: String = "",
        val userLimit: String = "",
        val cardTip: String = "",
        val taskMoney: String = "",
        val userExpireTimestamp: Long = 0L,
        val typeIds: String = ""
    ) : Parcelable {
        /**
         * Reads the fields in exactly the order writeToParcel writes them; a null string would
         * make the !! throw, but the non-null String properties always write a value.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(money)
            parcel.writeString(title)
            parcel.writeString(desc)
            parcel.writeString(useExpireTime)
            parcel.writeString(userLimit)
            parcel.writeString(cardTip)
            parcel.writeString(taskMoney)
            // The long sits between the seventh and eighth strings, and the constructor calls
            // readLong at the same slot; moving either side alone would misread every field after
            // it.
            parcel.writeLong(userExpireTimestamp)
            parcel.writeString(typeIds)
        }

        override fun describeContents(): Int = 0

        /**
         * Named CREATOR so the Android framework can find it by name; the outer constructor also
         * calls it directly to decode a CardInfo embedded in the parent's parcel.
         */
        companion object CREATOR : Parcelable.Creator<CardInfo> {
            override fun createFromParcel(parcel: Parcel): CardInfo = CardInfo(parcel)
            override fun newArray(size: Int): Array<CardInfo?> = arrayOfNulls(size)
        }
    }

    data class CashInfo(
        val isBest: Boolean = false,
        val message: String = "",
        val rewardTo: String = "",
        val rewardValue: String = ""
    ) : Parcelable {
        /**
         * Booleans are stored as ints, and any non-zero value reads back as true.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes 1 for true and 0 for false to match the != 0 check in the constructor.
            parcel.writeInt(if (isBest) 1 else 0)
            parcel.writeString(message)
            parcel.writeString(rewardTo)
            parcel.writeString(rewardValue)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<CashInfo> {
            override fun createFromParcel(parcel: Parcel): CashInfo = CashInfo(parcel)
            override fun newArray(size: Int): Array<CashInfo?> = arrayOfNulls(size)
        }
    }

    class NextPool(
        val cycleInfo: String = "",
        val flushTime: Long = 0L,
        val poolList: List<Pool> = emptyList(),
        val poolName: String = "",
        val status: Int = 0,
        val startTime: String = "",
        val startHourString: String = "",
        val showCountDown: Long = 0,
        val isTomorrow: Boolean = false//是否是明天
    ) : Parcelable {
        /**
         * The pool list is decoded in place: read the count, then call Pool.CREATOR that many
         * times on the same parcel, each call consuming one Pool record.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readInt().let { size ->
                List(size) { Pool.CREATOR.createFromParcel(parcel) }
            },
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cycleInfo)
            parcel.writeLong(flushTime)
            // The size must come before the elements so the reader knows how many Pool records to
            // decode before it reaches poolName.
            parcel.writeInt(poolList.size)
            poolList.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeString(poolName)
            parcel.writeInt(status)
            parcel.writeString(startTime)
            parcel.writeString(startHourString)
            parcel.writeLong(showCountDown)
            parcel.writeInt(if (isTomorrow) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<NextPool> {
            override fun createFromParcel(parcel: Parcel): NextPool = NextPool(parcel)
            override fun newArray(size: Int): Array<NextPool?> = arrayOfNulls(size)
        }
    }


    data class RewardHis(
        val joinNum: Int = 0,
        val list: List<RewardHisItem> = emptyList(),
        val rewardHisTitle: String = "",
        val totalValue: String = ""
    ) : Parcelable {
        /**
         * Same layout as writeToParcel: joinNum, then the item count and items, then the two
         * strings.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt().let { size ->
                List(size) { RewardHisItem.CREATOR.createFromParcel(parcel) }
            },
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(joinNum)
            parcel.writeInt(list.size)
            // Items are written back to back with no separators, so each RewardHisItem must read
            // exactly what it wrote.
            list.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeString(rewardHisTitle)
            parcel.writeString(totalValue)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<RewardHis> {
            override fun createFromParcel(parcel: Parcel): RewardHis = RewardHis(parcel)
            override fun newArray(size: Int): Array<RewardHis?> = arrayOfNulls(size)
        }

        data class RewardHisItem(
            val avatar: String = "",
            val drawTime: String = "",
            val isBest: Boolean = false,
            val nickName: String = "",
            val reward: String = "",
            val rewardType: Int = 0
        ) : Parcelable {
            /**
             * Reads avatar, drawTime, the isBest flag as an int, nickName, reward and rewardType,
             * mirroring writeToParcel below.
             */
            private constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(avatar)
                parcel.writeString(drawTime)
                parcel.writeInt(if (isBest) 1 else 0)
                parcel.writeString(nickName)
                parcel.writeString(reward)
                parcel.writeInt(rewardType)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<RewardHisItem> {
                override fun createFromParcel(parcel: Parcel): RewardHisItem = RewardHisItem(parcel)
                override fun newArray(size: Int): Array<RewardHisItem?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Nested objects are decoded first and in order because the parent wrote them first. Each
     * CREATOR advances the parcel past its own data before the next field is read.
     */
    private constructor(parcel: Parcel) : this(
        CardInfo.CREATOR.createFromParcel(parcel),
        CashInfo.CREATOR.createFromParcel(parcel),
        NextPool.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        RewardHis.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Nested writeToParcel is called directly instead of writeParcelable, so no class name is
     * stored. The reader therefore has to know the type at each position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        cardInfo.writeToParcel(parcel, flags)
        cashInfo.writeToParcel(parcel, flags)
        nextPool.writeToParcel(parcel, flags)
        parcel.writeString(poolName)
        parcel.writeInt(recordId)
        parcel.writeString(rewardKey)
        rewardHis.writeToParcel(parcel, flags)
        parcel.writeInt(rewardType)
        parcel.writeString(rewardValue)
        // ruleList is written with its length so createStringArrayList can rebuild it, including
        // as an empty list.
        parcel.writeStringList(ruleList)
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeString(btnDesc)
        parcel.writeString(failMessage)
        parcel.writeString(rewardMoney)
        parcel.writeString(rewardTitle)
    }

    /**
     * No file descriptors are written, so the flags value is 0.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MellaFenDoDrawResponseBean> {
        override fun createFromParcel(parcel: Parcel): MellaFenDoDrawResponseBean =
            MellaFenDoDrawResponseBean(parcel)

        /**
         * Gives the framework an array of the requested size with all slots null, to be filled
         * when an array of these beans is unparcelled.
         */
        override fun newArray(size: Int): Array<MellaFenDoDrawResponseBean?> =
            arrayOfNulls(size)
    }
}
