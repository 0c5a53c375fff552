/*
 * Holds the data returned for a task reward dispatch and lets it travel between Android components
 * as a Parcelable. The outer bean writes its fields in one fixed order: strings, three counted
 * lists of nested beans, ints, booleans stored as ints, an inline piggy bank bean and a string
 * list. Its Parcel constructor reads them back in that same order, and each nested class repeats
 * the pattern with its own CREATOR. Any field added, removed or reordered must change in both the
 * constructor and writeToParcel at the same position, or every later read is shifted. The defaults
 * let an empty instance be built with no arguments.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 获取任务奖励分发响应
 */
data class GetTaskRewardDispatchResponseBean(
    val fragmentDesc: String = "",
    val noticeBar: List<NoticeBar> = listOf(),
    val rewardRules: List<RewardRule> = listOf(),
    val rewardTypeList: List<RewardType> = listOf(),
    val ruleId: Int = 0,
    val taskId: Int = 0,
    val userPrice: String = "",
    val inviteMultiTimes: String = "",
    val rewardToDesc: String = "",
    val cardMoney: String = "",
    val cardDesc: String = "",
    val isFirstReceived: Boolean = false,
    val isLockedTomorrow: Boolean = false,
    val piggyBankStatus: Boolean = false,
    val piggyBankLevel: String = "",
    val piggyBankReward: String = "",
    val piggyBankInfo: PiggyBankBean = PiggyBankBean(),
    val activityRedPacketText: String = "",
    val activityRedPacketTextHeightLight: List<String> = listOf()

) : Parcelable {
    /**
     * Rebuilds the bean by reading values in exactly the order writeToParcel wrote them. A null
     * string read back becomes "", and a null string list becomes an empty list, so no field is
     * ever null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        mutableListOf<NoticeBar>().apply {
            // Each list is stored as its size followed by its items. Reading the count first and
            // calling the nested CREATOR that many times consumes exactly the written records. For
            // example, a size of 2 reads two NoticeBar records of five strings each, leaving the
            // parcel positioned at the rewardRules count.
            val size = parcel.readInt()
            repeat(size) {
                add(NoticeBar.CREATOR.createFromParcel(parcel))
            }
        },
        mutableListOf<RewardRule>().apply {
            // Uses the same count-then-items scheme, where each RewardRule takes three strings.
            val size = parcel.readInt()
            repeat(size) {
                add(RewardRule.CREATOR.createFromParcel(parcel))
            }
        },
        mutableListOf<RewardType>().apply {
            // Each RewardType record also carries its PopBean inline, so one item reads a string,
            // an int, seven strings, two ints, two strings and then a full PopBean.
            val size = parcel.readInt()
            repeat(size) {
                add(RewardType.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        PiggyBankBean.CREATOR.createFromParcel(parcel),
        parcel.readString() ?: "",
        parcel.createStringArrayList() ?: listOf()
    )

    /**
     * The write order here is the parcel layout that the Parcel constructor depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fragmentDesc)
        // Writing the size before the items is what lets the reader know how many nested records
        // to consume. An empty list writes only a 0.
        parcel.writeInt(noticeBar.size)
        noticeBar.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(rewardRules.size)
        rewardRules.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(rewardTypeList.size)
        rewardTypeList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(ruleId)
        parcel.writeInt(taskId)
        parcel.writeString(userPrice)
        parcel.writeString(inviteMultiTimes)
        parcel.writeString(rewardToDesc)
        parcel.writeString(cardMoney)
        parcel.writeString(cardDesc)
        // Booleans are stored as 1 or 0 and read back with != 0, so false round-trips as 0 and
        // true as 1.
        parcel.writeInt(if (isFirstReceived) 1 else 0)
        parcel.writeInt(if (isLockedTomorrow) 1 else 0)
        parcel.writeInt(if (piggyBankStatus) 1 else 0)
        parcel.writeString(piggyBankLevel)
        parcel.writeString(piggyBankReward)
        // The nested bean is written inline with no presence marker. The reader therefore always
        // calls PiggyBankBean.CREATOR at this point and consumes three ints.
        piggyBankInfo.writeToParcel(parcel, flags)
        parcel.writeString(activityRedPacketText)
        // Pairs with createStringArrayList in the constructor, which rebuilds the list from the
        // count and strings this call writes.
        parcel.writeStringList(activityRedPacketTextHeightLight)
    }

    /**
     * Returns 0 because none of the fields are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable machinery needs this CREATOR to rebuild instances. newArray only allocates a
     * null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<GetTaskRewardDispatchResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetTaskRewardDispatchResponseBean {
            return GetTaskRewardDispatchResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<GetTaskRewardDispatchResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 通知栏信息
     */
    data class NoticeBar(
        val subTitle: String = "",
        val subTitleExtra: String = "",
        val totalMoney: String = "",
        val userAvatar: String = "",
        val userNickname: String = ""
    ) : Parcelable {
        /**
         * Reads the five strings back in the order writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(subTitle)
            parcel.writeString(subTitleExtra)
            parcel.writeString(totalMoney)
            parcel.writeString(userAvatar)
            parcel.writeString(userNickname)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<NoticeBar> {
            override fun createFromParcel(parcel: Parcel): NoticeBar {
                return NoticeBar(parcel)
            }

            override fun newArray(size: Int): Array<NoticeBar?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 奖励规则
     */
    data class RewardRule(
        val desc: String = "",
        val descHighlight: String = "",
        val title: String = ""
    ) : Parcelable {
        /**
         * Reads three strings in write order: desc, descHighlight, title.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(desc)
            parcel.writeString(descHighlight)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RewardRule> {
            override fun createFromParcel(parcel: Parcel): RewardRule {
                return RewardRule(parcel)
            }

            override fun newArray(size: Int): Array<RewardRule?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 奖励类型
     */
    data class RewardType(
        val badge: String = "",
        val isOnline: Boolean = false,
        val subTitle: String = "",
        val subTitleHighlight: String = "",
        val money: String = "",
        val leftTitle: String = "",
        val leftTitleHighlight: String = "",
        val rightTitle: String = "",
        val rightTitleHighlight: String = "",
        val type: Int = 0,
        val rewardTo: Int = 0,
        val tip: String = "",
        val tipHighlight: String = "",
        val pop: PopBean = PopBean()
    ) : Parcelable {
        /**
         * Reads isOnline as the second value because writeToParcel stores it as an int right after
         * badge. The two ints type and rewardTo come after the nine leading values, and PopBean is
         * read last because it is written last.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readInt() != 0,
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            PopBean.CREATOR.createFromParcel(parcel)
        )

        /**
         * Any change to this order must be mirrored in the Parcel constructor above, or RewardType
         * and every item after it in the enclosing list will misread.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(badge)
            parcel.writeInt(if (isOnline) 1 else 0)
            parcel.writeString(subTitle)
            parcel.writeString(subTitleHighlight)
            parcel.writeString(money)
            parcel.writeString(leftTitle)
            parcel.writeString(leftTitleHighlight)
            parcel.writeString(rightTitle)
            parcel.writeString(rightTitleHighlight)
            parcel.writeInt(type)
            parcel.writeInt(rewardTo)
            parcel.writeString(tip)
            parcel.writeString(tipHighlight)
            // The pop fields follow directly in the parcel, so the next bytes after this call
            // belong to the next RewardType or to ruleId.
            pop.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RewardType> {
            override fun createFromParcel(parcel: Parcel): RewardType {
                return RewardType(parcel)
            }

            override fun newArray(size: Int): Array<RewardType?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 弹窗信息
     */
    data class PopBean(
        val title: String  = "",
        val subTitle: String  = "",
        val money: String  = "",
        val labels: List<String> = listOf(),
        val content: String  = "",
        val contentHighlight: String  = "",
        val leftButton: String  = "",
        val rightButton: String  = "",
        val tip: String  = ""
    ) : Parcelable {
        /**
         * labels sits fourth in the layout, between money and content, matching where
         * writeStringList places it. A null result falls back to an empty list.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.createStringArrayList() ?: listOf(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(subTitle)
            parcel.writeString(money)
            // The string list is written mid-record, so its position must match the
            // createStringArrayList call in the constructor.
            parcel.writeStringList(labels)
            parcel.writeString(content)
            parcel.writeString(contentHighlight)
            parcel.writeString(leftButton)
            parcel.writeString(rightButton)
            parcel.writeString(tip)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PopBean> {
            override fun createFromParcel(parcel: Parcel): PopBean {
                return PopBean(parcel)
            }

            override fun newArray(size: Int): Array<PopBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 小猪存钱罐
     */
    data class PiggyBankBean(
        val unlockStatus: Boolean = false,
        val rate: Int  = 0,
        val receiveMoney: Int = 0
    ) : Parcelable {
        /**
         * Reads unlockStatus as an int where non-zero means true, followed by rate and
         * receiveMoney.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt()
        )

        /**
         * Writes exactly three ints, which is what the enclosing bean relies on when it reads this
         * record inline.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (unlockStatus) 1 else 0)
            parcel.writeInt(rate)
            parcel.writeInt(receiveMoney)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Used directly by the enclosing bean's constructor to read the inline piggy bank record.
         */
        companion object CREATOR : Parcelable.Creator<PiggyBankBean> {
            override fun createFromParcel(parcel: Parcel): PiggyBankBean {
                return PiggyBankBean(parcel)
            }

            override fun newArray(size: Int): Array<PiggyBankBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
