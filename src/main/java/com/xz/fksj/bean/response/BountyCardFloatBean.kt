/*
 * Floating-window data that can be passed between Android components as a Parcelable.
 * writeToParcel writes the seven properties in constructor order, and CREATOR reads them back in
 * exactly that order and type, because a Parcel stores values without names; adding or reordering
 * a property means changing both.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 悬浮窗数据bean
 *
 * @property type 奖励类型
 * @property title 悬浮窗标题
 * @property subTitle 悬浮窗副标题
 * @property status 当前状态
 * @property nowMoney 目前有的钱
 * @property needMoney 目标钱
 *
 */
data class BountyCardFloatBean(
    val type: Int = 0,
    val title: String = "",
    val subTitle: String = "",
    var status: Int = 0,
    val nowMoney: String = "",
    val needMoney: String = "",

    val leftTime: Long = 0L,

    ) : Parcelable {

    /**
     * Zero, because no file descriptors are written.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(type)
        writeString(title)
        writeString(subTitle)
        writeInt(status)
        writeString(nowMoney)
        writeString(needMoney)
        writeLong(leftTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BountyCardFloatBean> = object : Parcelable.Creator<BountyCardFloatBean> {
            // The !! reads rely on writeToParcel having written non-null strings, which holds
            // because the String properties are non-nullable.
            override fun createFromParcel(source: Parcel): BountyCardFloatBean = BountyCardFloatBean(
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readLong()
            )
            override fun newArray(size: Int): Array<BountyCardFloatBean?> = arrayOfNulls(size)
        }
    }
}
