/*
 * Carries one payment option with its account status and profile text, and writes it to a Parcel
 * and reads it back so it can pass between Android components.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class RewardToResponseBean(
    val isAuthed: Int = 0,
    val isDefault: Int = 0,
    val isOnline: Boolean = false,
    val name: String = "",//支付方式名称
    val type: Int = 0,//类型id
    val avatar: String = "",//头像 可能为空
    val nickname: String = ""
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change to one side
     * must be mirrored in the other.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        0 != source.readInt(),
        source.readString()!!,
        source.readInt(),
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(isAuthed)
        writeInt(isDefault)
        // Stores the Boolean as 1 or 0, and the reading constructor treats any nonzero value as
        // true.
        writeInt((if (isOnline) 1 else 0))
        writeString(name)
        writeInt(type)
        writeString(avatar)
        writeString(nickname)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name to rebuild
         * instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RewardToResponseBean> =
            object : Parcelable.Creator<RewardToResponseBean> {
                override fun createFromParcel(source: Parcel): RewardToResponseBean = RewardToResponseBean(source)
                override fun newArray(size: Int): Array<RewardToResponseBean?> = arrayOfNulls(size)
            }
    }
}
