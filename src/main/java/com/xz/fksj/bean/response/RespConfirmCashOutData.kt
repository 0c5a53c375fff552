/*
 * Holds the server's reply for confirming a cash-out: a flag, two tip blocks of display text and a
 * list of other freeze options, all passable between Android components as a Parcelable. Each
 * nested class writes its own fields to a Parcel and reads them back through its Parcel
 * constructor, and the outer class chains these calls in a fixed order. Reading has to follow
 * exactly the order that writing used, since a Parcel has no field names or markers.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.xz.corelibrary.core.net.ResponseExtendDataClass

/**
 * Every field has a default, so the class can be built with no arguments and each field then
 * starts as false, zero, an empty string or an empty list.
 */
data class RespConfirmCashOutData(
    val isAllMoney: Boolean = false,
    val commonTip: CommonTip = CommonTip(),
    val allMoneyTip: AllMoneyTip = AllMoneyTip(),
    val otherFreezeTypeList: List<OtherFreezeTypeList> = ArrayList()
) : ResponseExtendDataClass(), Parcelable {
    /**
     * Reads, in order, the flag int, the common tip, the all-money tip, a count and then that many
     * list items, matching writeToParcel below. The nested tips are read inline with no null
     * marker, because the writer always writes both of them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        CommonTip.CREATOR.createFromParcel(parcel),
        AllMoneyTip.CREATOR.createFromParcel(parcel),
        ArrayList<OtherFreezeTypeList>().apply {
            // The count comes first, so the loop knows how many items follow; a count of 0 or
            // below gives an empty list.
            val size = parcel.readInt()
            for (index in 0 until size) {
                add(OtherFreezeTypeList.CREATOR.createFromParcel(parcel))
            }
        }
    )

    /**
     * @param encashMoney     提现金额
     * @param encashTextHeightLight 需要高亮显示的文本
     * @param freezeButton 冻结按钮
     * @param encashButton 提现按钮
     */
    data class CommonTip(
        val title: String = "",
        val encashMoney: String = "",
        val encashText: String = "",
        val encashTextHeightLight: List<String> = listOf(),
        val freezeButton: String = "",
        val encashButton: String = ""
    ): Parcelable {
        // A null string read back becomes an empty string, so a null written out returns as ""
        // rather than null. The highlight list uses createStringArrayList to match writeStringList
        // in the writer.
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.createStringArrayList() ?: listOf(),
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )
        // Write order must mirror the Parcel constructor above, or every later field will be read
        // from the wrong bytes.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(encashMoney)
            parcel.writeString(encashText)
            parcel.writeStringList(encashTextHeightLight)
            parcel.writeString(freezeButton)
            parcel.writeString(encashButton)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<CommonTip> {
            override fun createFromParcel(parcel: Parcel): CommonTip = CommonTip(parcel)

            override fun newArray(size: Int): Array<CommonTip?> = arrayOfNulls(size)
        }
    }


    data class AllMoneyTip(
        val currentRate: Int = 0,
        val title: String = "",
        val encashMoney: String = "",
        val currentRateText: String = "",
        val freezeDayText: String = "",
        val afterFreezeRateText: String = "",
        val freezeProfitText: String = "",
        val freezeButton: String = "",
        val encashButton: String = "",
        val freezeType: Int = 0
    ): Parcelable {
        /**
         * Reads an int first (currentRate), then eight strings, then an int last (freezeType), the
         * same order writeToParcel uses.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(currentRate)
            parcel.writeString(title)
            parcel.writeString(encashMoney)
            parcel.writeString(currentRateText)
            parcel.writeString(freezeDayText)
            parcel.writeString(afterFreezeRateText)
            parcel.writeString(freezeProfitText)
            parcel.writeString(freezeButton)
            parcel.writeString(encashButton)
            parcel.writeInt(freezeType)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<AllMoneyTip> {
            override fun createFromParcel(parcel: Parcel): AllMoneyTip = AllMoneyTip(parcel)

            override fun newArray(size: Int): Array<AllMoneyTip?> = arrayOfNulls(size)
        }
    }

    data class OtherFreezeTypeList(
        val title: String = "",
        val rate: Int = 0,
        val date: Int = 0,
        val freezeType: Int = 0
    ): Parcelable {
        /**
         * Reads the title string, then the rate, date and freezeType ints, in that order.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeInt(rate)
            parcel.writeInt(date)
            parcel.writeInt(freezeType)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<OtherFreezeTypeList> {
            override fun createFromParcel(parcel: Parcel): OtherFreezeTypeList = OtherFreezeTypeList(parcel)

            override fun newArray(size: Int): Array<OtherFreezeTypeList?> = arrayOfNulls(size)
        }
    }

    /**
     * For example, with isAllMoney true and two list items, this writes 1, the common tip fields,
     * the all-money tip fields, the count 2 and then the fields of each item in turn.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as the int 1 or 0, and the reader takes any non-zero value as
        // true.
        parcel.writeInt(if(isAllMoney) 1 else 0)
        commonTip.writeToParcel(parcel, flags)
        allMoneyTip.writeToParcel(parcel, flags)
        parcel.writeInt(otherFreezeTypeList.size)
        otherFreezeTypeList.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Android finds this Creator through the companion object named CREATOR when it rebuilds the
     * object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RespConfirmCashOutData> {
        override fun createFromParcel(parcel: Parcel): RespConfirmCashOutData = RespConfirmCashOutData(parcel)

        override fun newArray(size: Int): Array<RespConfirmCashOutData?> = arrayOfNulls(size)
    }
}
