/*
 * Holds the piggy bank home screen data as a tree of immutable data classes and moves that tree
 * across an Android Parcel by hand. Each class writes its fields in the order they are declared,
 * and its CREATOR reads them back in exactly that order, because a Parcel has no field names and
 * is read by position. Nested objects are written inline through the child's own writeToParcel and
 * read back through the child's CREATOR. Each list of objects is preceded by its size. Adding,
 * removing or reordering a field therefore needs the same change at the same position in both the
 * writer and the reader.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property has a default, so the class can be built with no arguments. The nested
 * NoAccountInfo, LevelUpInfo and FreezeShowWay defaults are constructed instances rather than
 * null, which lets writeToParcel call their writeToParcel without a null check. List defaults are
 * empty, so by default the writer emits a size of 0 for each list.
 */
data class PiggyBankHomeData(
    val level: Int = 0,
    val levelList: List<Level> = emptyList(),
    val marquee: List<Marquee> = emptyList(),
    val maxLevel: Int = 0,
    val money: String = "",
    val noAccountInfo: NoAccountInfo = NoAccountInfo(),
    val piggyBankStatus: Int = 0,
    val popup: List<PopupBean> = emptyList(),
    val rate: Int = 0,
    val rule: List<Rule> = emptyList(),
    val totalRewardMoney: String = "",
    val unlockLimit: String = "",
    val upgrade: String = "",
    val upgradeHeightLight: String = "",
    val maxRate: Int = 0,
    val levelButton: String = "",
    val upgradeList: List<Upgrade> = emptyList(),
    val piggyToast: String = "",
    val isLevelUp: Boolean = false,
    val levelUpInfo: LevelUpInfo = LevelUpInfo(),
    val freezeMoneyDesc: String = "",
    val freezeShowWay: FreezeShowWay = FreezeShowWay()
) : Parcelable {

    /**
     * One entry of levelList, carried as fifteen values in declaration order. Strings use
     * writeString, popupHeightLights uses writeStringList, ints use writeInt, and isFreeze is
     * stored as an int.
     */
    data class Level(
        val example: String = "",
        val exampleHeightLights: String = "",
        val level: Int = 0,
        val minMoney: Int = 0,
        val nextRate: Int = 0,
        val popup: String = "",
        val popupHeightLights: List<String> = emptyList(),
        val rate: Int = 0,
        val upgradeCondition: String = "",
        val lockTimeString: String = "",
        val isFreeze: Boolean = false,
        val freezeRate: Int = 0,
        val freezeDesc: String = "",
        val rateContDesc: String = "",
        val nowRate: Int = 0
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Level> {

                // Reads values in the same sequence that writeToParcel writes them. The !! calls
                // expect non-null strings and a non-null list, which is what writeToParcel emits
                // because none of these properties is nullable.
                override fun createFromParcel(parcel: Parcel): Level {
                    return Level(
                        example = parcel.readString()!!,
                        exampleHeightLights = parcel.readString()!!,
                        level = parcel.readInt(),
                        minMoney = parcel.readInt(),
                        nextRate = parcel.readInt(),
                        popup = parcel.readString()!!,
                        popupHeightLights = parcel.createStringArrayList()!!,
                        rate = parcel.readInt(),
                        upgradeCondition = parcel.readString()!!,
                        lockTimeString = parcel.readString()!!,
                        isFreeze = parcel.readInt() != 0,
                        freezeRate = parcel.readInt(),
                        freezeDesc = parcel.readString()!!,
                        rateContDesc = parcel.readString()!!,
                        nowRate = parcel.readInt()
                    )
                }

                // Parcelable.Creator requires this for typed arrays; the slots start as null and
                // are filled by the caller.
                override fun newArray(size: Int): Array<Level?> = arrayOfNulls(size)
            }
        }

        /**
         * Returns 0 because no field holds a file descriptor or any other special object.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(example)
            out.writeString(exampleHeightLights)
            out.writeInt(level)
            out.writeInt(minMoney)
            out.writeInt(nextRate)
            out.writeString(popup)
            // Pairs with createStringArrayList in the creator. It writes a count followed by each
            // string, so an empty list reads back as an empty list.
            out.writeStringList(popupHeightLights)
            out.writeInt(rate)
            out.writeString(upgradeCondition)
            out.writeString(lockTimeString)
            // Booleans travel as ints: true writes 1 and false writes 0. The reader treats any
            // nonzero value as true.
            out.writeInt(if (isFreeze) 1 else 0)
            out.writeInt(freezeRate)
            out.writeString(freezeDesc)
            out.writeString(rateContDesc)
            out.writeInt(nowRate)
        }
    }

    /**
     * Two strings, read back in the same order they are written: avatar, then message.
     */
    data class Marquee(
        val avatar: String = "",
        val message: String = ""
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Marquee> {

                override fun createFromParcel(parcel: Parcel): Marquee = Marquee(
                    avatar = parcel.readString()!!,
                    message = parcel.readString()!!
                )

                override fun newArray(size: Int): Array<Marquee?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(avatar)
            out.writeString(message)
        }
    }

    /**
     * Written inline inside PiggyBankHomeData right after money, so its three strings sit between
     * money and piggyBankStatus in the parcel.
     */
    data class NoAccountInfo(
        val rewardMoney: String = "",
        val totalUserNum: String = "",
        val maxMoney: String = ""
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<NoAccountInfo> {

                override fun createFromParcel(parcel: Parcel): NoAccountInfo = NoAccountInfo(
                    rewardMoney = parcel.readString()!!,
                    totalUserNum = parcel.readString()!!,
                    maxMoney = parcel.readString()!!
                )

                override fun newArray(size: Int): Array<NoAccountInfo?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(rewardMoney)
            out.writeString(totalUserNum)
            out.writeString(maxMoney)
        }
    }

    /**
     * Each item of the top-level rule list is written as four strings, following the list's size.
     */
    data class Rule(
        val desc: String = "",
        val link: String = "",
        val title: String = "",
        val titleHeightLight: String = ""
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Rule> {

                override fun createFromParcel(parcel: Parcel): Rule = Rule(
                    desc = parcel.readString()!!,
                    link = parcel.readString()!!,
                    title = parcel.readString()!!,
                    titleHeightLight = parcel.readString()!!
                )

                override fun newArray(size: Int): Array<Rule?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(desc)
            out.writeString(link)
            out.writeString(title)
            out.writeString(titleHeightLight)
        }
    }

    /**
     * Holds four strings and one int. type sits in the fourth slot as an int, so moving it in only
     * one of the two methods would shift every read that follows, including icon and all later
     * fields of the enclosing object.
     */
    data class Upgrade(
        val button: String = "",
        val desc: String = "",
        val title: String = "",
        val type: Int = 0,
        val icon: String = ""
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Upgrade> {

                override fun createFromParcel(parcel: Parcel): Upgrade = Upgrade(
                    button = parcel.readString()!!,
                    desc = parcel.readString()!!,
                    title = parcel.readString()!!,
                    type = parcel.readInt(),
                    icon = parcel.readString()!!
                )

                override fun newArray(size: Int): Array<Upgrade?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(button)
            out.writeString(desc)
            out.writeString(title)
            out.writeInt(type)
            out.writeString(icon)
        }
    }

    /**
     * Two strings, tip then tipHeightLight, in both directions.
     */
    data class PopupBean(
        val tip: String = "",
        val tipHeightLight: String = ""
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PopupBean> {

                // No return type is written here; the inferred PopupBean still satisfies
                // Creator<PopupBean>.
                override fun createFromParcel(parcel: Parcel) = PopupBean(
                    tip = parcel.readString()!!,
                    tipHeightLight = parcel.readString()!!
                )

                override fun newArray(size: Int): Array<PopupBean?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(tip)
            out.writeString(tipHeightLight)
        }
    }

    /**
     * This object is written last in PiggyBankHomeData, and its own last part is benefitList. The
     * tail of the parcel is therefore BenefitListData's level, money, rule count and RuleData
     * records.
     */
    data class FreezeShowWay(
        val title: String = "",
        val subTitle: String = "",
        val requireText: String = "",
        val isNewUser: Boolean = false,
        val requireSubText: String = "",
        val requireTextHeightLight: List<String> = emptyList(),
        val benefitList: BenefitListData = BenefitListData()
    ) : Parcelable {

        data class BenefitListData(
            val level: Int = 0,
            val money: String = "",
            val rule: List<RuleData> = arrayListOf()
        ) : Parcelable {
            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<BenefitListData> {

                    // The rule list is read as a count followed by that many RuleData records. For
                    // example, a count of 2 makes repeat run twice, and each pass consumes rate,
                    // date, title and freezeType. A count of 0 leaves the list empty.
                    override fun createFromParcel(parcel: Parcel): BenefitListData = BenefitListData(
                        level = parcel.readInt(),
                        money = parcel.readString()!!,
                        rule = mutableListOf<RuleData>().apply {
                            repeat(parcel.readInt()) {
                                add(RuleData.CREATOR.createFromParcel(parcel))
                            }
                        }
                    )

                    override fun newArray(size: Int): Array<BenefitListData?> = arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(level)
                out.writeString(money)
                // The size must be written before the items because the reader needs it to know
                // how many RuleData records to consume.
                out.writeInt(rule.size)
                for (ruleItem in rule) {
                    ruleItem.writeToParcel(out, flags)
                }
            }

            /**
             * Holds three ints and one string: rate, date, title and freezeType, in that order
             * both ways.
             */
            data class RuleData(
                val rate: Int = 0,
                val date: Int = 0,
                val title: String = "",
                val freezeType: Int = 0
            ) : Parcelable {
                companion object {
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<RuleData> {

                        override fun createFromParcel(parcel: Parcel): RuleData = RuleData(
                            rate = parcel.readInt(),
                            date = parcel.readInt(),
                            title = parcel.readString()!!,
                            freezeType = parcel.readInt()
                        )

                        override fun newArray(size: Int): Array<RuleData?> = arrayOfNulls(size)
                    }
                }

                override fun describeContents(): Int = 0

                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeInt(rate)
                    out.writeInt(date)
                    out.writeString(title)
                    out.writeInt(freezeType)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FreezeShowWay> {

                // benefitList is read by calling BenefitListData.CREATOR directly rather than
                // readParcelable. This matches the writer, which calls benefitList.writeToParcel
                // directly and so writes no class-name header before it.
                override fun createFromParcel(parcel: Parcel) = FreezeShowWay(
                    title = parcel.readString()!!,
                    subTitle = parcel.readString()!!,
                    requireText = parcel.readString()!!,
                    isNewUser = parcel.readInt() != 0,
                    requireSubText = parcel.readString()!!,
                    requireTextHeightLight = parcel.createStringArrayList()!!,
                    benefitList = BenefitListData.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<FreezeShowWay?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            out.writeString(subTitle)
            out.writeString(requireText)
            out.writeInt(if (isNewUser) 1 else 0)
            out.writeString(requireSubText)
            out.writeStringList(requireTextHeightLight)
            // Inline and last, mirroring the final read in FreezeShowWay.CREATOR.
            benefitList.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PiggyBankHomeData> {
            // Rebuilds the whole tree in one forward pass. Each list is read as an int count
            // followed by that many records through the element class's CREATOR. For example, if
            // levelList had 3 entries, the reader takes 3 and then three Level records of fifteen
            // values each before it reads the marquee count.
            override fun createFromParcel(parcel: Parcel) = PiggyBankHomeData(
                level = parcel.readInt(),
                levelList = mutableListOf<Level>().apply {
                    repeat(parcel.readInt()) {
                        add(Level.CREATOR.createFromParcel(parcel))
                    }
                },
                marquee = mutableListOf<Marquee>().apply {
                    repeat(parcel.readInt()) {
                        add(Marquee.CREATOR.createFromParcel(parcel))
                    }
                },
                maxLevel = parcel.readInt(),
                money = parcel.readString()!!,
                noAccountInfo = NoAccountInfo.CREATOR.createFromParcel(parcel),
                piggyBankStatus = parcel.readInt(),
                popup = mutableListOf<PopupBean>().apply {
                    repeat(parcel.readInt()) {
                        add(PopupBean.CREATOR.createFromParcel(parcel))
                    }
                },
                rate = parcel.readInt(),
                rule = mutableListOf<Rule>().apply {
                    repeat(parcel.readInt()) {
                        add(Rule.CREATOR.createFromParcel(parcel))
                    }
                },
                totalRewardMoney = parcel.readString()!!,
                unlockLimit = parcel.readString()!!,
                upgrade = parcel.readString()!!,
                upgradeHeightLight = parcel.readString()!!,
                maxRate = parcel.readInt(),
                levelButton = parcel.readString()!!,
                upgradeList = mutableListOf<Upgrade>().apply {
                    repeat(parcel.readInt()) {
                        add(Upgrade.CREATOR.createFromParcel(parcel))
                    }
                },
                piggyToast = parcel.readString()!!,
                isLevelUp = parcel.readInt() != 0,
                levelUpInfo = LevelUpInfo.CREATOR.createFromParcel(parcel),
                freezeMoneyDesc = parcel.readString()!!,
                freezeShowWay = FreezeShowWay.CREATOR.createFromParcel(parcel)
            )

            // Creates an empty typed array for callers that unparcel arrays of this class.
            override fun newArray(size: Int): Array<PiggyBankHomeData?> = arrayOfNulls(size)
        }
    }

    /**
     * No special objects anywhere in the tree, so the value is 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Mirrors CREATOR.createFromParcel field for field. Plain ints and strings are written
     * directly, each list as its size followed by each item's writeToParcel, and single nested
     * objects inline. The flags are passed unchanged to every child.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(level)
        // The size goes first so the reader's repeat knows how many Level records follow; an empty
        // list writes only 0.
        out.writeInt(levelList.size)
        for (levelItem in levelList) {
            levelItem.writeToParcel(out, flags)
        }

        // Same size-then-items layout as levelList; a marquee item adds exactly two strings.
        out.writeInt(marquee.size)
        for (marqueeItem in marquee) {
            marqueeItem.writeToParcel(out, flags)
        }

        out.writeInt(maxLevel)
        out.writeString(money)
        // Written inline with no header, because the reader calls NoAccountInfo.CREATOR at this
        // same position.
        noAccountInfo.writeToParcel(out, flags)
        out.writeInt(piggyBankStatus)

        // The popup list is written here, between piggyBankStatus and rate, matching its read
        // position.
        out.writeInt(popup.size)
        for (popupItem in popup) {
            popupItem.writeToParcel(out, flags)
        }

        out.writeInt(rate)

        // Rule items go out as four strings each after the count, so a list of 2 adds one int and
        // eight strings.
        out.writeInt(rule.size)
        for (ruleItem in rule) {
            ruleItem.writeToParcel(out, flags)
        }

        out.writeString(totalRewardMoney)
        out.writeString(unlockLimit)
        out.writeString(upgrade)
        out.writeString(upgradeHeightLight)
        out.writeInt(maxRate)
        out.writeString(levelButton)

        // Upgrade records follow levelButton, and each takes five values, including its int type.
        out.writeInt(upgradeList.size)
        for (upgradeItem in upgradeList) {
            upgradeItem.writeToParcel(out, flags)
        }

        out.writeString(piggyToast)
        // Written as 1 or 0, and read back as nonzero meaning true.
        out.writeInt(if (isLevelUp) 1 else 0)
        // Written inline between isLevelUp and freezeMoneyDesc; the reader calls
        // LevelUpInfo.CREATOR in the same slot, so both sides must agree on how much data this
        // occupies.
        levelUpInfo.writeToParcel(out, flags)
        out.writeString(freezeMoneyDesc)
        // freezeShowWay is the final entry. Any field appended after it here must also be read
        // after FreezeShowWay.CREATOR in createFromParcel.
        freezeShowWay.writeToParcel(out, flags)
    }
}
