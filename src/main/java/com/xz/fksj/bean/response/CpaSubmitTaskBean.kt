/*
 * Carries a task-submission response across a Parcel using hand-written CREATOR companions. The
 * outer class writes its three strings and then has ContentBean append its own fields to the same
 * parcel. createFromParcel reads them back in that exact order, so the write and read sides must
 * change together.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class CpaSubmitTaskBean(
    val appName: String = "",
    val price: String = "",
    val verifyEndDate: String = "",
    val fragment: ContentBean = ContentBean()
) : Parcelable {
    data class ContentBean(
        val title: String ="",
        val isHadKeepTask: Int =0
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<ContentBean> {
            override fun createFromParcel(parcel: Parcel) = ContentBean(
                    parcel.readString()!!,
                    parcel.readInt()
            )
            override fun newArray(size: Int) = arrayOfNulls<ContentBean>(size)
        }
        // 必须添加这个方法（即使不用）
        override fun describeContents() = 0
        /**
         * The field order here must match ContentBean.createFromParcel above.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeInt(isHadKeepTask)
        }
    }

    companion object CREATOR : Parcelable.Creator<CpaSubmitTaskBean> {
        /**
         * ContentBean's fields follow the three strings directly, with no type marker, so its
         * CREATOR reads them from this same parcel rather than through readParcelable.
         */
        override fun createFromParcel(parcel: Parcel) = CpaSubmitTaskBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                ContentBean.createFromParcel(parcel)
        )
        override fun newArray(size: Int) = arrayOfNulls<CpaSubmitTaskBean>(size)
    }
    // 必须添加这个方法（即使不用）
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appName)
        dest.writeString(price)
        dest.writeString(verifyEndDate)
        fragment.writeToParcel(dest, flags)
    }
}
