/*
 * Holds a real-name status, name, ID card number and avatar, and moves them between Android
 * components through a Parcel. writeToParcel writes the four fields in declaration order, and
 * CREATOR reads them back in that same order, so the two must change together.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class ChangeIdentityResponseBean(
        val realNameStatus: Int = 0,
        val realName: String = "",
        val idCardNumber: String = "",
        val avatar: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChangeIdentityResponseBean> = object : Parcelable.Creator<ChangeIdentityResponseBean> {
            // Each readString result must be non-null, and the !! throws if the parcel holds a
            // null string at that position.
            override fun createFromParcel(source: Parcel): ChangeIdentityResponseBean = ChangeIdentityResponseBean(
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!
            )
            override fun newArray(size: Int): Array<ChangeIdentityResponseBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(realNameStatus)
        dest.writeString(realName)
        dest.writeString(idCardNumber)
        dest.writeString(avatar)
    }
}
