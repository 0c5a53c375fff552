package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 整点红包的一个场次。status 1 已开奖，2 进行中（当前场次）。isBigger is client state: the pages mark
 * the current (or last) pool so the grid and progress bar draw it enlarged; it is not sent by the
 * server but travels with the parcel.
 */
data class Pool(
    val poolName: String = "",
    val status: Int = 0,
    var isBigger: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(poolName)
        parcel.writeInt(status)
        parcel.writeInt(if (isBigger) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /** Other beans flatten pools inline and read each back with this creator, in write order. */
    companion object CREATOR : Parcelable.Creator<Pool> {
        override fun createFromParcel(parcel: Parcel): Pool = Pool(
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<Pool?> = arrayOfNulls(size)
    }
}
