/*
 * Holds the response returned when a piggy bank is claimed: cash-out options, freeze and release
 * details, popup text and user input limits, each with a default so missing fields still give a
 * usable object. Every class implements Parcelable by hand: writeToParcel writes fields in a fixed
 * order, and the Parcel constructor reads them back in exactly that order. Nested objects are
 * written inline by calling their own writeToParcel and read back by calling their Parcel
 * constructor at the same point, with no type or null marker. Adding, removing or reordering a
 * field therefore means changing both sides together.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 领取存钱罐实体类
 */
data class ReceivePiggyBankResponseBean(
    val cashOutList: List<CashOut> = emptyList(),
    val freezeInfo: FreezeInfo = FreezeInfo(),
    val level: Int = 0,
    val money: String = "",
    val popup: String = "",
    val popupBolds: List<String> = emptyList(),
    val popupHighlights: List<String> = emptyList(),
    val rate: Int = 0,
    val releaseLimit: ReleaseLimit = ReleaseLimit(),
    val rewardToInfo: String = "",
    val userInput: UserInput = UserInput(),
    val canCashOutMoney: String = "",
    val freezeMoney: String = "",
    val freezeShowWay: PiggyBankHomeData.FreezeShowWay = PiggyBankHomeData.FreezeShowWay()
) : Parcelable {

    /**
     * One cash-out choice. canSelected and defaultSelected drive selection, and confirmPop carries
     * the dialog text for confirming it.
     */
    data class CashOut(
        val acceptMaxMoney: String = "",
        val acceptMinMoney: String = "",
        val canSelected: Boolean = false,
        val cantSelectedText: String = "",
        val confirmPop: ConfirmPop = ConfirmPop(),
        val defaultSelected: Boolean = false,
        val moneyText: String = "",
        val moneyTipText: String = "",
        val title: String = "",
        val type: Int = 0
    ) : Parcelable {

        data class ConfirmPop(
            val desc: String = "",
            val tip: String = "",
            val title: String = ""
        ) : Parcelable {
            /**
             * Reads desc, tip and title in the order writeToParcel writes them. The !! holds
             * because the non-null String fields only ever write non-null strings.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(desc)
                parcel.writeString(tip)
                parcel.writeString(title)
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * The companion is named CREATOR so Android's Parcelable machinery finds it as the
             * static CREATOR field. newArray returns an array of nulls for the framework to fill.
             */
            companion object CREATOR : Parcelable.Creator<ConfirmPop> {
                override fun createFromParcel(parcel: Parcel): ConfirmPop {
                    return ConfirmPop(parcel)
                }

                override fun newArray(size: Int): Array<ConfirmPop?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Booleans travel as ints and are read back as != 0, so any non-zero value counts as true.
         * ConfirmPop is read in fifth position, matching where writeToParcel writes it.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            ConfirmPop(parcel),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
        ) {
        }

        /**
         * Example of the boolean encoding: canSelected = true writes 1, false writes 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(acceptMaxMoney)
            parcel.writeString(acceptMinMoney)
            parcel.writeInt(if(canSelected) 1 else 0)
            parcel.writeString(cantSelectedText)
            // ConfirmPop's three strings are written inline here, so the reader must call
            // ConfirmPop(parcel) at this exact point in the stream.
            confirmPop.writeToParcel(parcel, flags)
            parcel.writeInt(if(defaultSelected) 1 else 0)
            parcel.writeString(moneyText)
            parcel.writeString(moneyTipText)
            parcel.writeString(title)
            parcel.writeInt(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CashOut> {
            override fun createFromParcel(parcel: Parcel): CashOut {
                return CashOut(parcel)
            }

            override fun newArray(size: Int): Array<CashOut?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Freeze terms: freezeMoneyDay and freezeMoneyRate as ints, plus a tips string.
     */
    data class FreezeInfo(
        val freezeMoneyDay: Int = 0,
        val freezeMoneyRate: Int = 0,
        val tips: String = ""
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(freezeMoneyDay)
            parcel.writeInt(freezeMoneyRate)
            parcel.writeString(tips)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FreezeInfo> {
            override fun createFromParcel(parcel: Parcel): FreezeInfo {
                return FreezeInfo(parcel)
            }

            override fun newArray(size: Int): Array<FreezeInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * freezeMoney and thawText are var, so they can change after construction. writeToParcel sends
     * their current values, and equals and hashCode also use the current values.
     */
    data class ReleaseLimit(
        val existFreeze: Boolean = false,
        var freezeMoney: String = "",
        val freezeMoneyText: String = "",
        var thawText: String = "",
        val thawTime: Long = 0
    ) : Parcelable {
        /**
         * The order is boolean-as-int, three strings, then thawTime as a long. The long must be
         * read with readLong to keep the stream aligned.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if(existFreeze) 1 else 0)
            parcel.writeString(freezeMoney)
            parcel.writeString(freezeMoneyText)
            parcel.writeString(thawText)
            parcel.writeLong(thawTime)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ReleaseLimit> {
            override fun createFromParcel(parcel: Parcel): ReleaseLimit {
                return ReleaseLimit(parcel)
            }

            override fun newArray(size: Int): Array<ReleaseLimit?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The money range and title shown for user-entered amounts. type is carried as a plain int.
     */
    data class UserInput(
        val maxMoney: String = "",
        val minMoney: String = "",
        val title: String = "",
        val type: Int = 0
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(maxMoney)
            parcel.writeString(minMoney)
            parcel.writeString(title)
            parcel.writeInt(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<UserInput> {
            override fun createFromParcel(parcel: Parcel): UserInput {
                return UserInput(parcel)
            }

            override fun newArray(size: Int): Array<UserInput?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads fields in the same sequence that writeToParcel below writes them. The two string lists
     * are rebuilt with createStringArrayList, and freezeShowWay comes last through
     * FreezeShowWay.CREATOR.
     */
    constructor(parcel: Parcel) : this(
        // the list is stored as its size followed by each item, without null markers
        parcel.readInt().let { size ->
            ArrayList<CashOut>(size).apply { repeat(size) { add(CashOut(parcel)) } }
        },
        FreezeInfo(parcel),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.readInt(),
        ReleaseLimit(parcel),
        parcel.readString()!!,
        UserInput(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        PiggyBankHomeData.FreezeShowWay.CREATOR.createFromParcel(parcel)
    ) {
    }

    /**
     * The order here is the wire format the Parcel constructor relies on. For example, a two-item
     * cashOutList writes 2 and then both items' fields back to back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cashOutList.size)
        for (cashOut in cashOutList) {
            cashOut.writeToParcel(parcel, flags)
        }
        freezeInfo.writeToParcel(parcel, flags)
        parcel.writeInt(level)
        parcel.writeString(money)
        parcel.writeString(popup)
        // writeStringList writes the list size and then each string. The constructor's
        // createStringArrayList reads this back.
        parcel.writeStringList(popupBolds)
        parcel.writeStringList(popupHighlights)
        parcel.writeInt(rate)
        // ReleaseLimit writes its five fields inline, so it must stay between rate and
        // rewardToInfo on both sides.
        releaseLimit.writeToParcel(parcel, flags)
        parcel.writeString(rewardToInfo)
        userInput.writeToParcel(parcel, flags)
        parcel.writeString(canCashOutMoney)
        parcel.writeString(freezeMoney)
        // Written last, matching the final argument of the Parcel constructor, which reads it with
        // FreezeShowWay.CREATOR.createFromParcel.
        freezeShowWay.writeToParcel(parcel,flags)
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel delegates to the Parcel constructor, so any bundle holding this bean is
     * restored through the same fixed field order.
     */
    companion object CREATOR : Parcelable.Creator<ReceivePiggyBankResponseBean> {
        override fun createFromParcel(parcel: Parcel): ReceivePiggyBankResponseBean {
            return ReceivePiggyBankResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<ReceivePiggyBankResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
