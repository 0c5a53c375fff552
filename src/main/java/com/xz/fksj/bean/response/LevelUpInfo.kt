/*
 * Holds level-up display data and flattens it to and from an Android Parcel so it can pass between
 * components. writeToParcel and CREATOR.createFromParcel must handle the seventeen fields in one
 * shared sequence, since Parcel data is read back by position, not by name.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class LevelUpInfo(
    val btn: String = "",
    val extraRate: String = "",
    val extraRateHeightLight: String = "",
    val hover: String = "",
    val levelNow: Int = 0,
    val maxLevel: Int = 0,
    val money: String = "0.000",
    val nextRate: Int = 0,
    val title: String = "",
    val upgradeMoney: Int = 0,
    val hoverHeightLight: String = "",
    val levelBefore: Int = 0,
    val rateBefore: Int = 0,
    val lockTime: String = "",
    val upgradeReward: String = "",
    val cancelBtn: String = "",
    val rateNow: Int = 0
):Parcelable{

    /**
     * Writes fields in constructor order; adding, removing or reordering a field here needs the
     * same change in createFromParcel, or later reads shift and mismatch types.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(btn)
        out.writeString(extraRate)
        out.writeString(extraRateHeightLight)
        out.writeString(hover)
        out.writeInt(levelNow)
        out.writeInt(maxLevel)
        out.writeString(money)
        out.writeInt(nextRate)
        out.writeString(title)
        out.writeInt(upgradeMoney)
        out.writeString(hoverHeightLight)
        out.writeInt(levelBefore)
        out.writeInt(rateBefore)
        out.writeString(lockTime)
        out.writeString(upgradeReward)
        out.writeString(cancelBtn)
        out.writeInt(rateNow)
    }

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LevelUpInfo> {
        override fun createFromParcel(parcel: Parcel): LevelUpInfo {
            // Arguments are read positionally in constructor order; each !! throws a
            // NullPointerException if a string slot reads as null.
            return LevelUpInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        /**
         * Returns an array whose slots all start as null.
         */
        override fun newArray(size: Int): Array<LevelUpInfo?> {
            return arrayOfNulls(size)
        }
    }
}
