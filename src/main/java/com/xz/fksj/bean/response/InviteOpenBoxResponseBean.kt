/*
 * Carries the result of claiming an invite treasure box and lets it pass between Android
 * components as a Parcel. writeToParcel writes ten plain fields in declaration order and then the
 * nested card data, and CREATOR reads them back in exactly that order, so the two lists must
 * always change together.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 邀请开宝箱领取success模型
 * */
data class InviteOpenBoxResponseBean(
    val button: String = "",
    val content: String = "",
    val highLight: String = "",
    val id: Int = 0,
    val money: String = "",
    val status: Int = 0,
    val subTitle: String = "",
    val taskType: String = "",
    val tip: String = "",
    val title: String = "",
    val cardMap: GetRewardCardSuccessData = GetRewardCardSuccessData()
) : Parcelable {

    /**
     * A Parcel stores no field names, so this order is the format: swapping, say, id and status
     * would read each back as the other with no error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(button)
        parcel.writeString(content)
        parcel.writeString(highLight)
        parcel.writeInt(id)
        parcel.writeString(money)
        parcel.writeInt(status)
        parcel.writeString(subTitle)
        parcel.writeString(taskType)
        parcel.writeString(tip)
        parcel.writeString(title)
        // The card data is written inline rather than through writeParcelable, so no class name is
        // stored and the reader must call GetRewardCardSuccessData.CREATOR at this same position.
        cardMap.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<InviteOpenBoxResponseBean> =
            object : Parcelable.Creator<InviteOpenBoxResponseBean> {
                // Each !! throws NullPointerException on a null string, but a parcel written above
                // never holds one because every String written is non-null.
                override fun createFromParcel(parcel: Parcel): InviteOpenBoxResponseBean {
                    return InviteOpenBoxResponseBean(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        GetRewardCardSuccessData.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<InviteOpenBoxResponseBean?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
