/*
 * Holds the reward returned when an invite box is received, including the small piggy bank data,
 * and parcels it so it can travel between Android components. writeToParcel writes the eleven
 * constructor values in order, ending with the piggy bank's own writeToParcel, and CREATOR reads
 * them back in that same order. Only these constructor values go into the parcel; nothing
 * inherited from ResponseExtendDataClass is written.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.xz.corelibrary.core.net.ResponseExtendDataClass

data class InviteReceiveBoxResponseBean(
    val button: String = "",
    val content: String = "",
    val id: Int = 0,
    val money: String = "",
    val rewardMethod: Int = 0,
    val status: Int = 0,
    val subTitle: String = "",
    val taskType: Int = 0,
    val title: String = "",
    val uint: String = "",//领取奖励单位
    val piggyBank: PiggyBankResponseBean = PiggyBankResponseBean()//小存钱罐相关的数据对象
) : ResponseExtendDataClass(), Parcelable {

    /**
     * Values are positional, and taskType here is an Int, unlike the String taskType of the
     * open-box result, so its write and read must both use the Int calls.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(button)
        parcel.writeString(content)
        parcel.writeInt(id)
        parcel.writeString(money)
        parcel.writeInt(rewardMethod)
        parcel.writeInt(status)
        parcel.writeString(subTitle)
        parcel.writeInt(taskType)
        parcel.writeString(title)
        parcel.writeString(uint)
        // The piggy bank is appended inline with no class marker, so PiggyBankResponseBean.CREATOR
        // is called directly as the last read.
        piggyBank.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<InviteReceiveBoxResponseBean> =
            object : Parcelable.Creator<InviteReceiveBoxResponseBean> {
                // !! turns a null string into a NullPointerException; a parcel made by
                // writeToParcel never has one, since every String written is non-null.
                override fun createFromParcel(parcel: Parcel): InviteReceiveBoxResponseBean {
                    return InviteReceiveBoxResponseBean(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        PiggyBankResponseBean.CREATOR.createFromParcel(parcel)
                    )
                }

                // Returns an array of nulls for the framework to fill when unparcelling arrays of
                // this type.
                override fun newArray(size: Int): Array<InviteReceiveBoxResponseBean?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
