/*
 * Holds a reward target value, an avatar and a nickname, and parcels them so they can be passed
 * between Android components. writeToParcel writes the int and then both strings, and
 * createFromParcel reads them back in exactly that order.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class CheckIdentityResponseBean(
        val rewardTo: Int = 0,
        val avatar: String = "",
        val nickName: String = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckIdentityResponseBean> = object : Parcelable.Creator<CheckIdentityResponseBean> {
            override fun createFromParcel(source: Parcel): CheckIdentityResponseBean = CheckIdentityResponseBean(
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!
            )
            override fun newArray(size: Int): Array<CheckIdentityResponseBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Keep this order matched with CREATOR. describeContents returns 0 because nothing special,
     * such as a file descriptor, is written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rewardTo)
        dest.writeString(avatar)
        dest.writeString(nickName)
    }
}
