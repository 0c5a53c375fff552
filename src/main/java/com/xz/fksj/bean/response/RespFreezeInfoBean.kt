/*
 * Flattens a response's data objects into an Android Parcel and rebuilds them from one. The outer
 * bean writes its scalar fields in place and each nested list as a count followed by every
 * element, and each element writes its own fields. Each class's Parcel constructor, reached
 * through its CREATOR, reads values back in exactly the order they were written. The Parcel's read
 * position is the only state these steps share, so any change to one side must be mirrored on the
 * other.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field has a default, so a no-argument instance is valid. The non-null String types
 * guarantee the writer never emits the null that the reader's !! would reject.
 */
data class RespFreezeInfoBean(
    val benefitList: List<Benefit> = listOf(),
    val benefitRate: Int = 0,
    val button: String = "",
    val extraMoney: String = "",
    val freezeMoney: String = "",
    val thawText: String = "",
    val marquee: List<PiggyBankHomeData.Marquee> = listOf(),
    val piggyBankMoney: String = "0.0",
    val raidersImg: List<RaidersImg> = listOf(),
    val ruleTextArray: List<String> = listOf(),
    val thawTime: Long = 0L,
    val thawTimeText: String = "",
    val title: String = "",
    val existFreeze: Boolean = false,
    val levelFreezeMoneyLimit: String = "0.0"
) : Parcelable {
    // Lists are read as their size followed by each element.
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { Benefit.CREATOR.createFromParcel(parcel) },
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        List(parcel.readInt()) { PiggyBankHomeData.Marquee.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!,
        List(parcel.readInt()) { RaidersImg.CREATOR.createFromParcel(parcel) },
        parcel.createStringArrayList()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!
    ) {
    }

    /**
     * Elements are written with no type marker, so the reader must already know each list's
     * element class. For example, a benefitList of two entries becomes the int 2 followed by two
     * six-value Benefit records.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(benefitList.size)
        for (benefit in benefitList) {
            benefit.writeToParcel(parcel, flags)
        }
        parcel.writeInt(benefitRate)
        parcel.writeString(button)
        parcel.writeString(extraMoney)
        parcel.writeString(freezeMoney)
        parcel.writeString(thawText)
        // These elements go through PiggyBankHomeData.Marquee's writer, which matches the CREATOR
        // used for this list on the read side.
        parcel.writeInt(marquee.size)
        for (item in marquee) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeString(piggyBankMoney)
        parcel.writeInt(raidersImg.size)
        for (img in raidersImg) {
            img.writeToParcel(parcel, flags)
        }
        // writeStringList also writes the size first, which createStringArrayList needs to rebuild
        // the list.
        parcel.writeStringList(ruleTextArray)
        parcel.writeLong(thawTime)
        parcel.writeString(thawTimeText)
        parcel.writeString(title)
        // A Boolean travels as an int, 1 for true and 0 for false; the reader treats any nonzero
        // value as true.
        parcel.writeInt(if (existFreeze) 1 else 0)
        parcel.writeString(levelFreezeMoneyLimit)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<RespFreezeInfoBean> {
        override fun createFromParcel(parcel: Parcel): RespFreezeInfoBean {
            return RespFreezeInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<RespFreezeInfoBean?> {
            return arrayOfNulls(size)
        }
    }


    data class Benefit(
        val canSelect: Boolean = false,
        val date: Int = 0,
        val freezeType: Int = 0,
        val money: String = "0.0",
        val rate: Int = 0,
        val text: String = ""
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!
        ) {
        }

        /**
         * Writes no length prefix, so the outer loop relies on this fixed six-value layout to know
         * where the next element starts.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (canSelect) 1 else 0)
            parcel.writeInt(date)
            parcel.writeInt(freezeType)
            parcel.writeString(money)
            parcel.writeInt(rate)
            parcel.writeString(text)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Benefit> {
            override fun createFromParcel(parcel: Parcel): Benefit {
                return Benefit(parcel)
            }

            override fun newArray(size: Int): Array<Benefit?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Marquee(
        val avatar: String = "",
        val message: String = ""
    ) : Parcelable {


        /**
         * Reads avatar before message, the same order writeToParcel uses.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(avatar)
            parcel.writeString(message)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Marquee> {
            override fun createFromParcel(parcel: Parcel): Marquee {
                return Marquee(parcel)
            }

            override fun newArray(size: Int): Array<Marquee?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class RaidersImg(
        val image: String = "",
        val text: String = ""
    ) : Parcelable {
        /**
         * Reads image then text, matching writeToParcel; a null string in the Parcel throws
         * through !!.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(image)
            parcel.writeString(text)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RaidersImg> {
            override fun createFromParcel(parcel: Parcel): RaidersImg {
                return RaidersImg(parcel)
            }

            override fun newArray(size: Int): Array<RaidersImg?> {
                return arrayOfNulls(size)
            }
        }
    }
}
