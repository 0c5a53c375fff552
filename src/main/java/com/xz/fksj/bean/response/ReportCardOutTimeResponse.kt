/*
 * Carries the five text fields of a card-timeout report. It is Parcelable and also a LiveEvent, so
 * the same object can be passed in a Parcel or posted as an event. The fields are written and read
 * in the order desc, message, button, progress, title.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.jeremyliao.liveeventbus.core.LiveEvent
import com.xz.corelibrary.core.net.ResponseExtendDataClass

data class ReportCardOutTimeResponse(
    val desc: String,
    val message: String,
    val button: String,
    val progress: String,
    val title: String
) : ResponseExtendDataClass(), Parcelable, LiveEvent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(desc)
        dest.writeString(message)
        dest.writeString(button)
        dest.writeString(progress)
        dest.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<ReportCardOutTimeResponse> {
        override fun createFromParcel(parcel: Parcel): ReportCardOutTimeResponse {
            // Arguments are read by position and match the constructor order. Any null string
            // throws at its !!.
            return ReportCardOutTimeResponse(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ReportCardOutTimeResponse?> {
            return arrayOfNulls(size)
        }
    }

}
