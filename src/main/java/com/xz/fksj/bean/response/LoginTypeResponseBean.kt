/*
 * Carries the list of login types and a new-user reward amount through Android Parcels using
 * hand-written serialization. writeToParcel writes the item count, then each LoginTypeBean's four
 * fields, then the reward string. The CREATOR objects read the same values back in the same order,
 * so any change to one sequence must be matched in the other. For example, two types produce a
 * count of 2, then two name/type/tip/isDefault groups, then the reward string.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Description:登录返回实体
 */
data class LoginTypeResponseBean(
    val userRegisterType: ArrayList<LoginTypeBean> = arrayListOf(),
    val newUserRewardMoney: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count tells createFromParcel how many item groups to read before the trailing reward
        // string.
        parcel.writeInt(userRegisterType.size)
        userRegisterType.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(newUserRewardMoney)
    }

    override fun describeContents(): Int {
        return 0
    }

    data class LoginTypeBean(
        val name: String = "",
        /*登录类型*/
        val type: Int = 0,
        val tip: String = "",
        val isDefault: Int = 0/*是否默认登录方式*/
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeInt(type)
            parcel.writeString(tip)
            parcel.writeInt(isDefault)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<LoginTypeBean> {
            override fun createFromParcel(parcel: Parcel): LoginTypeBean {
                // The arguments are read in the order they were written: name, type, tip,
                // isDefault. The !! throws if a string reads back as null.
                return LoginTypeBean(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<LoginTypeBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<LoginTypeResponseBean> {
        override fun createFromParcel(parcel: Parcel): LoginTypeResponseBean {
            // Items are written one after another after their count, without per-item markers
            val size = parcel.readInt()
            val list = ArrayList<LoginTypeBean>(size)
            for (i in 0 until size) {
                list.add(LoginTypeBean.createFromParcel(parcel))
            }
            // The reward string is read only after every item, matching its last position in
            // writeToParcel.
            return LoginTypeResponseBean(list, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LoginTypeResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
