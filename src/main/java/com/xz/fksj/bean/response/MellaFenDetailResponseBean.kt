/*
 * Holds the detail data for a reward-draw screen and lets it travel between Android components as
 * a Parcel. The data includes the pool, the draw history, the reward options, an unclaimed reward
 * and a voice entry. Each class writes its fields in a fixed order in writeToParcel and reads them
 * back in the same order in a private constructor, which its CREATOR companion calls. Nested
 * objects are written inline by calling their own writeToParcel. Object lists are written as an
 * int count followed by each element. Every constructor parameter has a default, so any of these
 * classes can be built with no arguments and have no null fields.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Top-level bean. Parceling does not follow the order of these parameters. It follows the sequence
 * in writeToParcel, and the parcel constructor must mirror that sequence exactly.
 */
data class MellaFenDetailResponseBean(
    val cycleDate: String = "",
    val cycleInfo: String = "",
    val loginDrawStatus: Boolean=false,
    val poolInfo: PoolInfo=PoolInfo(),
    val poolList: List<Pool> = emptyList(),
    val rewardHis: RewardHis=RewardHis(),
    val ruleList: List<String> = emptyList(),
    val rewardInfo: RewardInfo= RewardInfo(),
    val rewardList: ArrayList<Reward> = arrayListOf(),
    val title: String="",
    val avatar: String="",
    val nickName: String="",
    val unReceiveReward: UnReceiveReward=UnReceiveReward(),
    val isFirstDraw: Boolean=false,
    val isNeedVideo: Boolean=false,
    val poolTitle: String="",
    val poolMessage: String="",
    val poolMessageHighlight: String = "",//需要高亮的奖励文案
    val type: Int = 0,
    val recordList: List<Record> = arrayListOf(),
    //是否可重复抽奖
    val redrawStatus: Boolean=false,
    //重抽按钮文案
    val redrawBtnDesc: String="",
    //重复提示文案
    val redrawPopup: String="",
    //按钮文案
    val btnDesc: String = "",
    //语音播放
    val isNeedVoice: Boolean=false,
    val voiceCode: VoiceCode=VoiceCode()
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. If one field is added, removed
     * or moved on only one side, every later read is shifted: values land in the wrong fields, or
     * a readString()!! hits a non-string slot and throws.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        PoolInfo.CREATOR.createFromParcel(parcel),
        mutableListOf<Pool>().apply {
            // Reads the count written before the pools and then parses that many Pool blocks. For
            // example, a count of 2 consumes two full Pool layouts, and a count of 0 yields an
            // empty list.
            repeat(parcel.readInt()) {
                add(Pool.CREATOR.createFromParcel(parcel))
            }
        },
        RewardHis.CREATOR.createFromParcel(parcel),
        parcel.createStringArrayList()!!,
        RewardInfo.CREATOR.createFromParcel(parcel),
        arrayListOf<Reward>().apply {
            // Rebuilt as an ArrayList because rewardList is declared as ArrayList<Reward> rather
            // than List.
            repeat(parcel.readInt()){
                add(Reward.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        UnReceiveReward.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        mutableListOf<Record>().apply {
            // The record list uses the same count-then-items layout, delegating each element to
            // Record.CREATOR.
            repeat(parcel.readInt()) {
                add(Record.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        VoiceCode.CREATOR.createFromParcel(parcel)
    ){

    }

    /**
     * Writes every field. The write order is the contract the private constructor depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cycleDate)
        parcel.writeString(cycleInfo)
        // Booleans are written as 1 or 0 and read back with != 0, so any nonzero int decodes as
        // true.
        parcel.writeInt(if (loginDrawStatus)1 else 0)
        // Nested objects are written with no null marker. The reader always constructs one, so
        // these fields are never null after a round trip.
        poolInfo.writeToParcel(parcel, flags)
        // The size goes first so the reader knows how many Pool blocks follow before the next
        // top-level field.
        parcel.writeInt(poolList.size)
        poolList.forEach { it.writeToParcel(parcel, flags) }
        rewardHis.writeToParcel(parcel, flags)
        // writeStringList adds its own length prefix, so no separate count is written. It pairs
        // with createStringArrayList on the read side.
        parcel.writeStringList(ruleList)
        rewardInfo.writeToParcel(parcel, flags)
        parcel.writeInt(rewardList.size)
        rewardList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(title)
        parcel.writeString(avatar)
        parcel.writeString(nickName)
        unReceiveReward.writeToParcel(parcel, flags)
        parcel.writeInt(if (isFirstDraw) 1 else 0)
        parcel.writeInt(if (isNeedVideo) 1 else 0)
        parcel.writeString(poolTitle)
        parcel.writeString(poolMessage)
        parcel.writeString(poolMessageHighlight)
        // type is a raw int with no conversion, unlike the boolean flags.
        parcel.writeInt(type)
        parcel.writeInt(recordList.size)
        // Each Record is written through its own writeToParcel, right after the count from the
        // previous line.
        recordList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (redrawStatus) 1 else 0)
        parcel.writeString(redrawBtnDesc)
        parcel.writeString(redrawPopup)
        parcel.writeString(btnDesc)
        parcel.writeInt(if (isNeedVoice) 1 else 0)
        // voiceCode is the last block written, matching the final VoiceCode.CREATOR read in the
        // constructor.
        voiceCode.writeToParcel(parcel, flags)
    }

    /**
     * Returns 0 because none of the written contents are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }



    /**
     * Pool status and timing data, nested inside the main bean and parceled inline.
     */
    data class PoolInfo(
        val startHourString: String="",
        val showCountDown: Long=0,
        val flushTime: Int=0,
        val joinNum: Int=0,
        val poolId: Int=0,
        val poolName: String="",
        val status: Int=0,
        val tip: String="",
        val startTime: String="",
        val totalNum: Int=0,
        val totalValue: String="",
        val isTomorrow: Boolean=false
    ) : Parcelable {
        /**
         * The order here must match PoolInfo.writeToParcel field for field. The second slot is a
         * long, not an int.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(startHourString)
            // Written as a long to match readLong. Writing it with writeInt would misalign every
            // PoolInfo field after it.
            parcel.writeLong(showCountDown)
            parcel.writeInt(flushTime)
            parcel.writeInt(joinNum)
            parcel.writeInt(poolId)
            parcel.writeString(poolName)
            parcel.writeInt(status)
            parcel.writeString(tip)
            parcel.writeString(startTime)
            parcel.writeInt(totalNum)
            parcel.writeString(totalValue)
            // The trailing flag is encoded 1/0 like the other booleans.
            parcel.writeInt(if (isTomorrow) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * A companion object named CREATOR shows up as a static CREATOR field on the class.
         * Android's Parcelable lookup expects to find it there, and every nested class here
         * repeats this pattern.
         */
        companion object CREATOR : Parcelable.Creator<PoolInfo> {
            override fun createFromParcel(parcel: Parcel): PoolInfo {
                return PoolInfo(parcel)
            }

            /**
             * Returns a null-filled array of the requested size, as the Parcelable.Creator
             * contract requires.
             */
            override fun newArray(size: Int): Array<PoolInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Draw history block: a join count, the item list, a title and a total value.
     */
    data class RewardHis(
        val joinNum: Int=0,
        val list: List<RewardHisItem> = emptyList(),
        val rewardHisTitle: String="",
        val totalValue: String=""
    ) : Parcelable {
        /**
         * Reads joinNum first, then the item count and items, then the two strings, mirroring
         * writeToParcel.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            mutableListOf<RewardHisItem>().apply {
                // The loop count comes from the int written just before the items. An empty list
                // writes 0 and reads back as empty.
                repeat(parcel.readInt()) {
                    add(RewardHisItem.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readString()!!,
            parcel.readString()!!
        ) {
        }

        /**
         * The list is written as size followed by each item, placed between joinNum and the title
         * strings.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(joinNum)
            parcel.writeInt(list.size)
            list.forEach {
                it.writeToParcel(parcel, flags)
            }
            parcel.writeString(rewardHisTitle)
            parcel.writeString(totalValue)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RewardHis> {
            override fun createFromParcel(parcel: Parcel): RewardHis {
                return RewardHis(parcel)
            }

            override fun newArray(size: Int): Array<RewardHis?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * One history entry with seven fields. The trailing commas in its declaration and
         * constructor call are allowed Kotlin syntax.
         */
        data class RewardHisItem(
            val avatar: String="",
            val drawTime: String="",
            val isBest: Boolean=false,
            val nickName: String="",
            val reward: String="",
            val rewardType: Int=0,
            val rewardValue: String="",
            ) : Parcelable {
            /**
             * Order: string, string, boolean-as-int, string, string, int, string, the same
             * sequence writeToParcel emits.
             */
            private constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
               ) {
            }

            /**
             * isBest is the only non-string, non-int field and is encoded as 1/0.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(avatar)
                parcel.writeString(drawTime)
                parcel.writeInt(if (isBest) 1 else 0)
                parcel.writeString(nickName)
                parcel.writeString(reward)
                parcel.writeInt(rewardType)
                parcel.writeString(rewardValue)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<RewardHisItem> {
                override fun createFromParcel(parcel: Parcel): RewardHisItem {
                    return RewardHisItem(parcel)
                }

                override fun newArray(size: Int): Array<RewardHisItem?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The fields are var, so unlike most classes here they can be reassigned after construction.
     */
    data class RewardInfo(
        var rewardMoneyList: List<String> = emptyList(),
        var rewardTypeList: List<RewardType> = emptyList(),
        var title: String=""
    ) : Parcelable {
        /**
         * The money list comes first through createStringArrayList, then the counted RewardType
         * list, then the title.
         */
        private constructor(parcel: Parcel) : this(
            parcel.createStringArrayList()!!,
            mutableListOf<RewardType>().apply {
                // Parses exactly as many RewardType entries as the count written by writeToParcel.
                repeat(parcel.readInt()) {
                    add(RewardType.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readString()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Its own length prefix pairs with createStringArrayList in the constructor.
            parcel.writeStringList(rewardMoneyList)
            parcel.writeInt(rewardTypeList.size)
            rewardTypeList.forEach {
                it.writeToParcel(parcel, flags)
            }
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RewardInfo> {
            override fun createFromParcel(parcel: Parcel): RewardInfo {
                return RewardInfo(parcel)
            }

            override fun newArray(size: Int): Array<RewardInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A name and numeric type pair. Both fields are var.
         */
        data class RewardType(
            var showName: String="",
            var type: Int=0
        ) : Parcelable {
            /**
             * Reads the string and then the int, the same order writeToParcel uses.
             */
            private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readInt()) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(showName)
                parcel.writeInt(type)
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
    }

    /**
     * One reward option. On the wire it is boolean-as-int, string, int, string.
     */
    data class Reward(
        val isBest: Boolean=false,
        val rewardKey: String="",
        val rewardType: Int=0,
        val rewardValue: String="") : Parcelable {
        /**
         * The read order must stay boolean, key, type, value to match writeToParcel below.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!) {
        }

        /**
         * Four fixed slots. Each Reward in the parent's rewardList takes exactly this layout.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isBest) 1 else 0)
            parcel.writeString(rewardKey)
            parcel.writeInt(rewardType)
            parcel.writeString(rewardValue)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Reward> {
            override fun createFromParcel(parcel: Parcel): Reward {
                return Reward(parcel)
            }

            override fun newArray(size: Int): Array<Reward?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The largest nested layout, with eighteen fields. The redraw fields here carry the same names
     * as those on the outer bean but are stored separately.
     */
    data class UnReceiveReward(
        val defaultRewardTo: Int=0,
        val isBest: Boolean=false,
        val message: String="",
        val recordId: Int=0,
        val rewardTo: String="",
        val rewardKey: String="",
        val rewardType: Int=0,
        val rewardValue: String="",
        val status: Boolean=false,
        val btnDesc: String="",
        val rewardMoney: String="",
        val rewardTitle: String="",
        val type: Int=0,
        val drawTimes:Int=0,
        val maxDrawTimes: Int=0,
        //是否可重复抽奖
        val redrawStatus: Boolean=false,
        //重抽按钮文案
        val redrawBtnDesc: String="",
        //重复提示文案
        val redrawPopup: String="",
        ) : Parcelable {
        /**
         * Three consecutive readInt calls (type, drawTimes, maxDrawTimes) sit between the
         * rewardTitle string and the redrawStatus flag. Swapping any two would go unnoticed at
         * runtime and silently exchange their values.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!
            )

        /**
         * Mirrors the constructor order exactly. defaultRewardTo and recordId are plain ints, and
         * isBest, status and redrawStatus are 1/0 flags.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(defaultRewardTo)
            parcel.writeInt(if (isBest) 1 else 0)
            parcel.writeString(message)
            parcel.writeInt(recordId)
            parcel.writeString(rewardTo)
            parcel.writeString(rewardKey)
            parcel.writeInt(rewardType)
            parcel.writeString(rewardValue)
            parcel.writeInt(if (status) 1 else 0)
            parcel.writeString(btnDesc)
            parcel.writeString(rewardMoney)
            parcel.writeString(rewardTitle)
            parcel.writeInt(type)
            parcel.writeInt(drawTimes)
            parcel.writeInt(maxDrawTimes)
            // This flag is followed by the two redraw strings that end the layout.
            parcel.writeInt(if (redrawStatus) 1 else 0)
            parcel.writeString(redrawBtnDesc)
            parcel.writeString(redrawPopup)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<UnReceiveReward> {
            override fun createFromParcel(parcel: Parcel): UnReceiveReward {
                return UnReceiveReward(parcel)
            }

            override fun newArray(size: Int): Array<UnReceiveReward?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 声音项
     */
    data class VoiceCode(
        val resourceId: String=""
    ):Parcelable{
        /**
         * A single string, so the whole VoiceCode parcel layout is one readString.
         */
        private constructor(parcel: Parcel) : this(parcel.readString()!!)

        /**
         * Writes only resourceId, the only field this class has.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(resourceId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<VoiceCode> {
            override fun createFromParcel(parcel: Parcel): VoiceCode {
                return VoiceCode(parcel)
            }

            override fun newArray(size: Int): Array<VoiceCode?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * The entry point the framework calls to rebuild the outer bean, for example when reading it
     * back from a Bundle. It delegates to the private parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<MellaFenDetailResponseBean> {
        override fun createFromParcel(parcel: Parcel): MellaFenDetailResponseBean {
            return MellaFenDetailResponseBean(parcel)
        }

        /**
         * Returns a null-filled array sized for bulk unparceling of the outer bean.
         */
        override fun newArray(size: Int): Array<MellaFenDetailResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
