/*
 * Holds one push payload (icon, stage, task id, text) and lets Android pass it between components
 * by flattening it to and from a Parcel.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class RespPushData(val appIcon: String = "",
                        val stage: Int = 0,
                        val taskId: Int = 0,
                        val text: String = "") : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RespPushData> = object : Parcelable.Creator<RespPushData> {
            override fun newArray(size: Int): Array<RespPushData?> = arrayOfNulls(size)
            // Reads fields in the exact order writeToParcel writes them; reordering either side
            // scrambles values, and a null string in the parcel throws here.
            override fun createFromParcel(parcel: Parcel): RespPushData = RespPushData(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(appIcon)
        out.writeInt(stage)
        out.writeInt(taskId)
        out.writeString(text)
    }
}
