/*
 * Carries the outcome of claiming a bonus (level-up flag, amount, level-up details) and writes it
 * to and rebuilds it from an Android Parcel.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

import com.xz.corelibrary.core.net.ResponseExtendDataClass

data class ReceiveBonusResponseBean(
    // 是否升级，true 升级；false 不是升级
    val isLevelUp: Boolean = false,
    // 奖励金额
    val money: String = "",
    val levelUpInfo: LevelUpInfo = LevelUpInfo()
): ResponseExtendDataClass(), Parcelable {
    companion object CREATOR : Parcelable.Creator<ReceiveBonusResponseBean> {
        override fun createFromParcel(parcel: Parcel): ReceiveBonusResponseBean {
            // Reads fields in the order writeToParcel writes them (flag as an int, then money,
            // then the nested LevelUpInfo from the same parcel), so both sides must change
            // together.
            return ReceiveBonusResponseBean(
                parcel.readInt() != 0,
                parcel.readString()!!,
                LevelUpInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ReceiveBonusResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean goes in as 1 or 0, and any nonzero int reads back as true.
        parcel.writeInt(if (isLevelUp) 1 else 0)
        parcel.writeString(money)
        levelUpInfo.writeToParcel(parcel,flags)
    }
}
