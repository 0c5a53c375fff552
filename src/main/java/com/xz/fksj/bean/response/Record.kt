/*
 * Holds one reward entry and lets Android pass it between components through a Parcel.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class Record(
    val rewardName: String = "",
    val rewardType: Int = 0,
    // 奖励值
    val rewardValue: String = "",
    val status: Int = 0
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Record> = object : Parcelable.Creator<Record> {
            // Reads string, int, string, int in the order writeToParcel writes them, and the !!
            // calls throw if a string comes back null.
            override fun createFromParcel(parcel: Parcel) = Record(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<Record>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(rewardName)
        out.writeInt(rewardType)
        out.writeString(rewardValue)
        out.writeInt(status)
    }
}
