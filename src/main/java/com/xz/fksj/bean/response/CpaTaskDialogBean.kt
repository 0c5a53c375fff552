/*
 * Holds the text, images, app details and close option for a CPA task dialog, and carries them
 * through an Android Parcel so the bean can travel in an Intent or Bundle. A Parcel is read back
 * by position, so writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class CpaTaskDialogBean(
    var iconRes: Int = 0,
    var title: String = "",
    var subTitle: String = "",
    var content: String = "",
    var contentImage: String = "",
    var tip: String = "",
    var btnText: String = "",
    var appName: String = "",
    var appIcon: String = "",
    var appIconRes: Int = 0,
    var targetAppPackageName: String = "",
    var canClose: Boolean = true
) : Parcelable {
    /**
     * Writes all twelve fields in constructor order. Any change here needs the same change in
     * createFromParcel, or later fields will be read into the wrong slots.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(iconRes)
        out.writeString(title)
        out.writeString(subTitle)
        out.writeString(content)
        out.writeString(contentImage)
        out.writeString(tip)
        out.writeString(btnText)
        out.writeString(appName)
        out.writeString(appIcon)
        out.writeInt(appIconRes)
        out.writeString(targetAppPackageName)
        // canClose is stored as an int, 1 for true and 0 for false, and is read back as true for
        // any nonzero value.
        out.writeInt(if (canClose) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CpaTaskDialogBean> {
        /**
         * Reads the values in the same order writeToParcel wrote them. The !! on each string
         * throws if a null string is read.
         */
        override fun createFromParcel(parcel: Parcel): CpaTaskDialogBean {
            return CpaTaskDialogBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CpaTaskDialogBean?> {
            return arrayOfNulls(size)
        }
    }
}
