/*
 * Carries piggy-bank freeze details as a Parcelable so an instance can travel in a Bundle or
 * Intent. Writing and reading must use the same field order and types.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class PiggyBankFreezeData(val freezeMoney:String = "",
                               val tips:String = "",
                               val freezeRate:Int = 0,
                               val piggyBankRate:Int = 0,
                               val freezeDay:Int = 0,
                               val freezeStartTimeText:String = "",
                               val freezeEndTimeText: String = ""):Parcelable {

    /**
     * Writes the seven fields in constructor order. Any reorder or new field must be mirrored in
     * createFromParcel, or values shift into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(freezeMoney)
        parcel.writeString(tips)
        parcel.writeInt(freezeRate)
        parcel.writeInt(piggyBankRate)
        parcel.writeInt(freezeDay)
        parcel.writeString(freezeStartTimeText)
        parcel.writeString(freezeEndTimeText)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PiggyBankFreezeData> {
            override fun createFromParcel(parcel: Parcel): PiggyBankFreezeData {
                // The !! throws if a string was written as null. Objects written by writeToParcel
                // avoid this because their string fields are non-null.
                return PiggyBankFreezeData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PiggyBankFreezeData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
