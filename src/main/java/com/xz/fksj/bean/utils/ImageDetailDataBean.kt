/*
 * Holds two strings and implements Parcelable by hand, so it can be flattened into a Parcel and
 * rebuilt.
 */
package com.xz.fksj.bean.utils

import android.os.Parcel
import android.os.Parcelable

/**
 * 大图预览对象实体类
 * @property desc String
 * @property imageUrl String
 */
data class ImageDetailDataBean(
    var desc: String = "",
    var imageUrl: String = ""
) : Parcelable {

    /**
     * Writes desc before imageUrl; createFromParcel reads in the same order, so changing either
     * order swaps the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(desc)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageDetailDataBean> {
            override fun createFromParcel(parcel: Parcel): ImageDetailDataBean {
                return ImageDetailDataBean(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ImageDetailDataBean?> {
                return arrayOfNulls(size)
            }
        }
    }

}
