/*
 * Holds the reward-destination choice response and carries the whole tree between Android
 * components as one Parcel. The top bean writes its own fields and has each nested bean write its
 * fields onto the same parcel, with no class name or length between them. The companion creator
 * reads everything back in the same sequence and calls each nested creator directly. Every writer
 * and its reader must match field by field, because adding, dropping or reordering one field
 * shifts every later read.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.xz.corelibrary.core.net.ResponseExtendDataClass

/**
 * Every property has a default, so a no-argument instance holds zero, false and empty strings
 * throughout.
 */
data class SelectRewardWayResponseBean(
        val piggyBankStatus: Int = 0,
        val accountInfo: AccountInfoBean = AccountInfoBean(),
        val rewardTo: RewardToBean = RewardToBean(),
        val confirm: ConfirmBean = ConfirmBean(),
        val isDefault: Boolean = false,
        val isFirstRecharge: Boolean = false
) : ResponseExtendDataClass(), Parcelable {

    /**
     * Write order is piggyBankStatus, account info, reward target, confirm data, then the two
     * flags. createFromParcel in the companion below reads in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(piggyBankStatus)
        accountInfo.writeToParcel(parcel, flags)
        rewardTo.writeToParcel(parcel, flags)
        confirm.writeToParcel(parcel, flags)
        // Booleans travel as ints, 1 for true and 0 for false. The reader treats any nonzero value
        // as true.
        parcel.writeInt(if (isDefault) 1 else 0)
        parcel.writeInt(if (isFirstRecharge) 1 else 0)
    }

    /**
     * Zero means the flattened data contains no file descriptors. The nested beans return zero
     * too.
     */
    override fun describeContents(): Int {
        return 0
    }

    data class AccountInfoBean(
            /**
             * 余额
             */
            val money: String = "",
            val isMaxLevel: Boolean = false,
            val currentLevel: Int = 0,
            val currentRate: Int = 0, /////分成比例（分子）
            val nextLevel: Int = 0,
            val nextRate: Int = 0,
            val minMoney: Float = 0F,
            val tip: String = "",
            val maxLevel: String = "",
            val maxRate: String = "",
            val rewardMoney: String = "" /////领取奖励的金额（含奖励金额）
    ) : Parcelable {

        /**
         * All eleven fields are written in constructor order, and the creator's positional
         * arguments depend on this. The properties are non-null, so each string written here lets
         * the matching readString()!! succeed.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(money)
            parcel.writeInt(if (isMaxLevel) 1 else 0)
            parcel.writeInt(currentLevel)
            parcel.writeInt(currentRate)
            parcel.writeInt(nextLevel)
            parcel.writeInt(nextRate)
            // The float sits seventh, between the four level and rate ints and the four trailing
            // strings. Changing its type here means changing readFloat in the creator as well.
            parcel.writeFloat(minMoney)
            parcel.writeString(tip)
            parcel.writeString(maxLevel)
            parcel.writeString(maxRate)
            parcel.writeString(rewardMoney)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AccountInfoBean> {
            override fun createFromParcel(parcel: Parcel): AccountInfoBean {
                // Arguments are positional, so their order must follow both the constructor and
                // writeToParcel. A null string from the parcel fails the !! with a
                // NullPointerException instead of falling back to the default.
                return AccountInfoBean(
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readFloat(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!)
            }

            /**
             * Gives Parcel a null-filled array of the requested size to fill when reading arrays
             * of this type.
             */
            override fun newArray(size: Int): Array<AccountInfoBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class RewardToBean(
            val rewardTo: Int = 0,
            val rewardToName: String = "",
            val lossReward: String = "",
            val taskLossReward: String = ""
    ) : Parcelable {

        /**
         * One int followed by three strings, which RewardToBean.CREATOR reads back in the same
         * order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(rewardTo)
            parcel.writeString(rewardToName)
            parcel.writeString(lossReward)
            parcel.writeString(taskLossReward)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RewardToBean> {
            override fun createFromParcel(parcel: Parcel): RewardToBean {
                // The first read is the int rewardTo, and the remaining three strings fill the
                // name and the two loss fields in declaration order.
                return RewardToBean(
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<RewardToBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ConfirmBean(
            val maxRate: Int = 0,
            val title: String = "",
            val message: String = "",
            val messageHeightLight: String = "",
            val baseMoney: Int = 0,
            val totalMoney: Int = 0,
            val maxRateUrl: String = "",
            val examplePic: String = "",
            val rewardMoney: String = "",
            val rewardToName: String = "",
            val taskMessage: String = "",
            val taskMessageHeightLight: String = ""
    ) : Parcelable {

        /**
         * The ints sit at positions one, five and six (maxRate, baseMoney, totalMoney), and all
         * the other positions are strings. The creator must mirror this pattern exactly.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(maxRate)
            parcel.writeString(title)
            parcel.writeString(message)
            parcel.writeString(messageHeightLight)
            parcel.writeInt(baseMoney)
            parcel.writeInt(totalMoney)
            parcel.writeString(maxRateUrl)
            parcel.writeString(examplePic)
            parcel.writeString(rewardMoney)
            parcel.writeString(rewardToName)
            parcel.writeString(taskMessage)
            parcel.writeString(taskMessageHeightLight)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ConfirmBean> {
            override fun createFromParcel(parcel: Parcel): ConfirmBean {
                // The readInt calls come first, fifth and sixth to match the ints in
                // writeToParcel. Every other slot reads a non-null string.
                return ConfirmBean(
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ConfirmBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<SelectRewardWayResponseBean> {
        /**
         * The reads run in the order the top writer wrote: status int, the three nested beans,
         * then isDefault and isFirstRecharge.
         */
        override fun createFromParcel(parcel: Parcel): SelectRewardWayResponseBean {
            // Nested beans are written inline, so they are read back through their creators directly
            return SelectRewardWayResponseBean(
                    parcel.readInt(),
                    AccountInfoBean.CREATOR.createFromParcel(parcel),
                    RewardToBean.CREATOR.createFromParcel(parcel),
                    ConfirmBean.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)
        }

        /**
         * Returns a null-filled array of the requested size for Parcel to use when reading arrays
         * of responses.
         */
        override fun newArray(size: Int): Array<SelectRewardWayResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
