/*
 * Parcels a paged reward-history response made of a page number, an end flag and a list of Item
 * records. writeToParcel stores the flag as an int, then the list as its size followed by each
 * item's fields. createFromParcel undoes these steps in the same order, so the two sides must stay
 * in step.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class MellaFenUserPacketHisResponseBean(
    val currentPage: Int = 0,
    val isEnd: Boolean = false,
    val list: List<Item> = emptyList()
) : Parcelable {

    data class Item(
        val receiveTime: String = "",
        val rewardInfo: String = "",
        val rewardTitle: String = "",
        val rewardTo: String = "",
        val rewardType: Int = 0
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<Item> {
            /**
             * Reads four strings and then rewardType, the order writeToParcel uses.
             */
            override fun createFromParcel(parcel: Parcel) = Item(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
        }

        // ===== Parcelable 必须的两个方法 =====
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(receiveTime)
            dest.writeString(rewardInfo)
            dest.writeString(rewardTitle)
            dest.writeString(rewardTo)
            dest.writeInt(rewardType)
        }
    }

    // ===== 外层的 CREATOR =====
    companion object CREATOR : Parcelable.Creator<MellaFenUserPacketHisResponseBean> {
        override fun createFromParcel(parcel: Parcel) = MellaFenUserPacketHisResponseBean(
            parcel.readInt(),
            parcel.readInt() != 0,
            mutableListOf<Item>().apply {
                // The leading int is the item count. For two items the parcel holds 2, then two
                // records of four strings and an int each; a count of 0 yields an empty list.
                repeat(parcel.readInt()) { add(Item .createFromParcel(parcel)) }
            }
        )

        override fun newArray(size: Int): Array<MellaFenUserPacketHisResponseBean?> = arrayOfNulls(size)
    }

    // ===== 外层 Parcelable 必须的两个方法 =====
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(currentPage)
        // isEnd is stored as 1 or 0, and createFromParcel treats any non-zero value as true.
        dest.writeInt(if (isEnd) 1 else 0)
        dest.writeInt(list.size)
        list.forEach { it.writeToParcel(dest, flags) }
    }
}
