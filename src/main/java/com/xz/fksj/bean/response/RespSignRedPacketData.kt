/*
 * Carries a sign-in red-packet response as immutable data classes that can be passed through
 * Android Parcels. The top-level class holds a list of Sin entries, a list of rule strings and one
 * RewardPop, which in turn holds a list of CardListBean entries. Each class writes its fields in
 * declaration order in writeToParcel and reads them back in the same order in its Parcel
 * constructor, which its CREATOR companion calls. Nested lists are written inline as a size
 * followed by each element, so every reader must consume exactly what the matching writer
 * produced.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field has a default, so an instance can be built with no arguments; all fields are
 * non-null, which is why the Parcel constructor asserts each string with !!.
 */
data class RespSignRedPacketData(
    val id: Int = 0,
    val btnDesc: String = "",
    val btnToast: String = "",
    val money: String = "",
    val moneyPop: String = "",
    val rewardDesc: String = "",
    val sinList: List<Sin> = listOf(),
    val status: Int = 0,
    val taskDesc: String = "",
    val taskType: Int = 0,
    val isNeedVoice: Boolean = false,
    val rule: List<String> = ArrayList(),
    val rewardPop: RewardPop = RewardPop(),
    val isLatestWaitReceive: Boolean = false,
    val taskNeedTimes: Int = 0,
    val nowTaskTimes: Int = 0,
) : Parcelable {
    data class Sin(
        val id: Int = 0,
        val day: Int = 0,
        val isNowSign: Boolean = false,
        val money: String = "",
        val isNeedVoice: Boolean = false,
        val rewardDesc: String = "",
        val status: Int = 0,
        val subTitle: String = "",
        val taskConfigId: Int = 0,
        val taskDesc: String = "",
        val taskType: Int = 0,
        val title: String = ""
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<Sin> {
            override fun createFromParcel(parcel: Parcel): Sin {
                return Sin(parcel)
            }

            override fun newArray(size: Int): Array<Sin?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; swapping two reads of the
         * same type would silently put values in the wrong fields, and a type mismatch would
         * misalign every later read, including those of the enclosing object.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeInt(day)
            parcel.writeInt(if (isNowSign) 1 else 0)
            parcel.writeString(money)
            parcel.writeInt(if (isNeedVoice) 1 else 0)
            parcel.writeString(rewardDesc)
            parcel.writeInt(status)
            parcel.writeString(subTitle)
            parcel.writeInt(taskConfigId)
            parcel.writeString(taskDesc)
            parcel.writeInt(taskType)
            parcel.writeString(title)
        }
    }

    data class RewardPop(
        val id: Int = 0,
        val rewardType: Int = 0,
        val money: String = "",
        val moneyDesc: String = "",
        val cardList: List<CardListBean> = ArrayList()
    ): Parcelable {
        companion object CREATOR : Parcelable.Creator<RewardPop> {
            override fun createFromParcel(parcel: Parcel): RewardPop {
                return RewardPop(parcel)
            }

            override fun newArray(size: Int): Array<RewardPop?> {
                return arrayOfNulls(size)
            }
        }

        constructor(parcel: Parcel) : this(
            parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString()!!,
            ArrayList<CardListBean>().apply {
                // The count written by writeToParcel comes first; for example, a count of 2 makes
                // the loop read two consecutive CardListBean records.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(CardListBean.createFromParcel(parcel))
                }
            }
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeInt(rewardType)
            parcel.writeString(money)
            parcel.writeString(moneyDesc)
            // The length prefix tells the reader how many CardListBean records follow, since they
            // are written back to back with no separator.
            parcel.writeInt(cardList.size)
            for (card in cardList) {
                card.writeToParcel(parcel, flags)
            }
        }

        data class CardListBean(
            val money: String = "",
            val title: String = "",
            val desc: String = "",
            val useExpireTime: String = "",
            val remaining: Long = 0,
        ): Parcelable {
            companion object CREATOR : Parcelable.Creator<CardListBean> {
                override fun createFromParcel(parcel: Parcel): CardListBean {
                    return CardListBean(parcel)
                }

                override fun newArray(size: Int): Array<CardListBean?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * remaining is paired as writeLong and readLong; changing its type means changing both
             * sides together.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(money)
                parcel.writeString(title)
                parcel.writeString(desc)
                parcel.writeString(useExpireTime)
                parcel.writeLong(remaining)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<RespSignRedPacketData> {
        override fun createFromParcel(parcel: Parcel): RespSignRedPacketData {
            return RespSignRedPacketData(parcel)
        }

        override fun newArray(size: Int): Array<RespSignRedPacketData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Mirrors writeToParcel field by field: five strings after id, then the Sin list as a size
     * plus records, then status, taskDesc, taskType, isNeedVoice, rule, the inline RewardPop and
     * the three trailing values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        ArrayList<Sin>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(Sin.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.createStringArrayList()!!,
        RewardPop.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(btnDesc)
        parcel.writeString(btnToast)
        parcel.writeString(money)
        parcel.writeString(moneyPop)
        parcel.writeString(rewardDesc)
        // The Sin count precedes the records; an empty list writes 0, and the reader's loop then
        // runs zero times.
        parcel.writeInt(sinList.size)
        for (sin in sinList) {
            sin.writeToParcel(parcel, flags)
        }
        parcel.writeInt(status)
        parcel.writeString(taskDesc)
        parcel.writeInt(taskType)
        parcel.writeInt(if (isNeedVoice) 1 else 0)
        parcel.writeStringList(rule)
        // Written inline at this position so the reader's RewardPop.createFromParcel call finds
        // its fields in the same place.
        rewardPop.writeToParcel(parcel, flags)
        parcel.writeInt(if (isLatestWaitReceive) 1 else 0)
        parcel.writeInt(taskNeedTimes)
        parcel.writeInt(nowTaskTimes)
    }
}
