package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 领取碎片红包结果：红包 id、是否需要看视频（当前/目标次数）和领取弹框(pop)。
 * Every field has a default, so Gson fills missing ones with zeros, false and an empty pop.
 */
data class CrazyBountyReceiveBountyBean(
    val id: Int = 0,
    val pop: Pop = Pop(),
    val isNeedVideo: Boolean = false,
    val currentVideoNo: Int = 0,
    val targetVideoNo: Int = 0
) {

    /**
     * The pop shown after receiving or composing: icon, texts, image, button label and money, with
     * extra flags. Other beans flatten it inline with writeToParcel and read it back through
     * CREATOR, so the reads must mirror the writes field for field.
     */
    data class Pop(
        val icon: String = "",
        val title: String = "",
        val subtitle: String = "",
        val image: String = "",
        val content: String = "",
        val tip: String = "",
        val btn: String = "",
        val money: String = "",
        val extra: Extra = Extra()
    ) : Parcelable {

        /**
         * isCanCompose 1 means enough chips are collected to compose the packet; highLight is the
         * part of the tip to colour; money is the composed amount.
         */
        data class Extra(
            @SerializedName("isCanCompose")
            private val canCompose: Int = 0,
            val highLight: String = "",
            val money: String = ""
        ) : Parcelable {

            fun isCanCompose(): Int = canCompose

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(canCompose)
                parcel.writeString(highLight)
                parcel.writeString(money)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<Extra> {
                override fun createFromParcel(parcel: Parcel): Extra = Extra(
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readString() ?: ""
                )

                override fun newArray(size: Int): Array<Extra?> = arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(icon)
            parcel.writeString(title)
            parcel.writeString(subtitle)
            parcel.writeString(image)
            parcel.writeString(content)
            parcel.writeString(tip)
            parcel.writeString(btn)
            parcel.writeString(money)
            // Written inline, so createFromParcel reads it with Extra.CREATOR at this position.
            extra.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Pop> {
            override fun createFromParcel(parcel: Parcel): Pop = Pop(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                Extra.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Pop?> = arrayOfNulls(size)
        }
    }
}
