/*
 * Wraps a sync result flag, a message and a CrazyBountyReceiveBountyBean.Pop. It writes them to an
 * Android Parcel in the order isSuccess, syncMsg, pop, and reads them back in the same order.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class CPLTaskSyncBean(
    val isSuccess:Int,
    val syncMsg:String = "",
    val pop:CrazyBountyReceiveBountyBean.Pop

):Parcelable{
    companion object CREATOR : Parcelable.Creator<CPLTaskSyncBean> {
        override fun createFromParcel(parcel: Parcel): CPLTaskSyncBean {
            val isSuccess = parcel.readInt()
            val syncMsg = parcel.readString()!!
            // The Pop is read with its own creator from the current position, because
            // writeToParcel below writes it inline with no type header.
            val pop = CrazyBountyReceiveBountyBean.Pop.CREATOR.createFromParcel(parcel)
            return CPLTaskSyncBean(
                isSuccess, syncMsg, pop
            )
        }

        override fun newArray(size: Int): Array<CPLTaskSyncBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isSuccess)
        parcel.writeString(syncMsg)
        pop.writeToParcel(parcel,flags)
    }

}
