/*
 * Carries a paged list of dialog entries and flattens it into an Android Parcel so it can pass
 * between components. The outer bean writes its page number, end flag and list in a fixed order,
 * and each entry writes its own fields. The private constructors read the values back in that same
 * order, so a new field must be added to both places at the same position.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class HomeDialogResponseBean(
    val currentPage: Int = 0,
    val isEnd: Boolean = false,
    val list: List<HomeDialogData> = emptyList()
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel wrote them, because the parcel holds no
     * field names; one reordered read shifts every value after it.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        // Size-prefixed list, each item written without a class name
        List(parcel.readInt()) { HomeDialogData.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(currentPage)
        // The boolean is stored as 1 or 0, and the constructor turns any non-zero value back into
        // true.
        parcel.writeInt(if (isEnd) 1 else 0)
        // The count comes first so the reader knows how many entries to rebuild. With two entries,
        // the parcel holds 2 followed by twelve strings, six per entry.
        parcel.writeInt(list.size)
        for (data in list) {
            data.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    data class HomeDialogData(
        val appName: String = "",
        val iconUrl: String = "",
        val subTitle: String = "",
        val tip: String = "",
        val totalMoney: String = "",
        val uint: String = ""
    ) : Parcelable {
        /**
         * The !! assertions hold because writeToParcel only writes these non-null properties. The
         * six strings are read in declaration order.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(appName)
            parcel.writeString(iconUrl)
            parcel.writeString(subTitle)
            parcel.writeString(tip)
            parcel.writeString(totalMoney)
            parcel.writeString(uint)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<HomeDialogData> {
            override fun createFromParcel(parcel: Parcel): HomeDialogData {
                return HomeDialogData(parcel)
            }

            override fun newArray(size: Int): Array<HomeDialogData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Android finds this companion through its CREATOR name when it unparcels the bean. newArray
     * returns a null-filled array for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<HomeDialogResponseBean> {
        override fun createFromParcel(parcel: Parcel): HomeDialogResponseBean {
            return HomeDialogResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<HomeDialogResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
