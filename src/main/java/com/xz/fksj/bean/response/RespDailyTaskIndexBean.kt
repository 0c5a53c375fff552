/*
 * Holds the daily-task index response as a tree of Kotlin data classes and carries it through an
 * Android Parcel. Each class writes its fields in a fixed order in writeToParcel, and its Parcel
 * constructor reads them back in that same order, so the two sequences must stay in step. Child
 * objects are written inline by calling the child's own writeToParcel, and read back through the
 * child's CREATOR. The result is one flat stream with no field names, type tags or presence
 * markers, so every reader depends on the writer's exact layout.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property has a default, so the class and each nested class can be built with no arguments,
 * as NoticePop() and Task() are used for defaults inside this file.
 */
data class RespDailyTaskIndexBean(
        val advancedWelfareTaskList: List<AdvancedWelfareTaskList> = arrayListOf(),
        val applyCashTypeList: List<ApplyCashType> = arrayListOf(),
        val baseWelfareTaskList: List<BaseWelfareTask> = arrayListOf(),
        val currentWelfareTimes: String = "",
        val defaultCashType: Int = 0,
        val goldToMoney: String = "",
        val moneyToGold: String = "",
        val progressList: List<Progress> = emptyList(),
        val userAccountGold: Int = 0,//账号金币数量
        val videoShould: Int = 0,
        val maxTimes: Double = 0.0,
        val noticePop: NoticePop = NoticePop(),
        val cantCashText: String = "",
        val userId: Int = 0,
        val wailVideoText: String = ""
) : Parcelable {
    // Lists are stored as a size followed by the elements, without null markers
    constructor(parcel: Parcel) : this(
            List(parcel.readInt()) { AdvancedWelfareTaskList.CREATOR.createFromParcel(parcel) },
            List(parcel.readInt()) { ApplyCashType.CREATOR.createFromParcel(parcel) },
            List(parcel.readInt()) { BaseWelfareTask.CREATOR.createFromParcel(parcel) },
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            List(parcel.readInt()) { Progress.CREATOR.createFromParcel(parcel) },
            parcel.readInt(),
            parcel.readInt(),
            parcel.readDouble(),
            NoticePop.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!
    ) {
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them; adding, removing or
     * moving one field here without the same change there shifts every later read onto the wrong
     * bytes, for example an Int count being read as the start of a String.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first so the reader can pass it to List(n) and call createFromParcel n
        // times; an empty list writes only 0 and reads back as an empty list with no element
        // calls.
        parcel.writeInt(advancedWelfareTaskList.size)
        advancedWelfareTaskList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(applyCashTypeList.size)
        applyCashTypeList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(baseWelfareTaskList.size)
        baseWelfareTaskList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(currentWelfareTimes)
        parcel.writeInt(defaultCashType)
        parcel.writeString(goldToMoney)
        parcel.writeString(moneyToGold)
        parcel.writeInt(progressList.size)
        progressList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(userAccountGold)
        parcel.writeInt(videoShould)
        parcel.writeDouble(maxTimes)
        // NoticePop is written inline with no marker, so the reader always calls NoticePop.CREATOR
        // at this point in the stream; the non-null property type keeps a value here to write.
        noticePop.writeToParcel(parcel, flags)
        parcel.writeString(cantCashText)
        parcel.writeInt(userId)
        parcel.writeString(wailVideoText)
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag
     * Parcelable defines; every class in this file does the same.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR gives the JVM class a static CREATOR field, which is the
     * name the Android framework looks up to rebuild a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<RespDailyTaskIndexBean> {
        override fun createFromParcel(parcel: Parcel): RespDailyTaskIndexBean {
            return RespDailyTaskIndexBean(parcel)
        }

        /**
         * Gives the framework an array of the requested size to fill; every slot starts as null,
         * hence the nullable element type.
         */
        override fun newArray(size: Int): Array<RespDailyTaskIndexBean?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Holds four flat fields with no nested objects, so its parcel layout is one Int followed by
     * three Strings.
     */
    data class AdvancedWelfareTaskList(
            val type: Int = 0,
            val title: String = "",
            val desc: String = "",
            val btn: String = ""
    ) : Parcelable {
        /**
         * Reads one Int then three Strings to match writeToParcel; the !! means a null String in
         * the stream throws NullPointerException instead of producing null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(type)
            parcel.writeString(title)
            parcel.writeString(desc)
            parcel.writeString(btn)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AdvancedWelfareTaskList> {
            override fun createFromParcel(parcel: Parcel): AdvancedWelfareTaskList {
                return AdvancedWelfareTaskList(parcel)
            }

            override fun newArray(size: Int): Array<AdvancedWelfareTaskList?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcels a String first and then an Int, the reverse of many siblings here, so the order must
     * be kept exactly as written.
     */
    data class ApplyCashType(
            val name: String = "",
            val type: Int = 0
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readInt()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeInt(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ApplyCashType> {
            override fun createFromParcel(parcel: Parcel): ApplyCashType {
                return ApplyCashType(parcel)
            }

            override fun newArray(size: Int): Array<ApplyCashType?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Its layout mixes Int, String, Long, two Booleans stored as Ints, and a nested Task, which
     * makes it the class most sensitive to read-order mistakes.
     */
    data class BaseWelfareTask(
            val baseReward: Int = 0,
            val baseTimes: Int = 0,
            val btn: String = "",
            val currentTimes: Int = 0,
            val desc: String = "",
            val title: String = "",
            val todayIsOver: Boolean = false,
            val type: Int = 0,
            val minutes: Int = 0,
            val spaceSeconds: Long = 0,
            val highLight: Boolean = false,
            val url: String = "",
            val keywords: String = "",
            val task: Task = Task(),
            val configId: Int = 0
    ) : Parcelable {
        /**
         * The fifteen reads match the fifteen writes in writeToParcel one for one, including
         * readLong for spaceSeconds and Task.CREATOR for the nested task.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                Task.CREATOR.createFromParcel(parcel),
                parcel.readInt()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(baseReward)
            parcel.writeInt(baseTimes)
            parcel.writeString(btn)
            parcel.writeInt(currentTimes)
            parcel.writeString(desc)
            parcel.writeString(title)
            // A Boolean is stored as an Int, 1 for true and 0 for false; the reader treats any
            // nonzero value as true, so todayIsOver = true writes 1 and reads back as 1 != 0,
            // which is true.
            parcel.writeInt(if (todayIsOver) 1 else 0)
            parcel.writeInt(type)
            parcel.writeInt(minutes)
            // spaceSeconds is a Long, so writeLong and readLong must pair here; reading it as an
            // Int would consume only part of the value and misalign every field after it.
            parcel.writeLong(spaceSeconds)
            parcel.writeInt(if (highLight) 1 else 0)
            parcel.writeString(url)
            parcel.writeString(keywords)
            // The nested Task, including its tags and icons lists, is written in full at this
            // point before configId, so configId is the last value read for each BaseWelfareTask.
            task.writeToParcel(parcel, flags)
            parcel.writeInt(configId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<BaseWelfareTask> {
            override fun createFromParcel(parcel: Parcel): BaseWelfareTask {
                return BaseWelfareTask(parcel)
            }

            override fun newArray(size: Int): Array<BaseWelfareTask?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Unlike its siblings, its properties are var, so a copy rebuilt from a Parcel can still be
     * changed in place.
     */
    data class Task(//游戏相关信息
            var appDesc: String = "",
            var appIcon: String = "",
            var appName: String = "",
            var isCard: Int = 0,
            var isNewOnline: Int = 0,
            var isPlaying: Int = 0,
            var isLiked: Boolean = false,
            var rewardMoneyCenterText: String = "",
            var rewardMoneyLeftText: String = "",
            var rewardMoneyRightText: String = "",
            var ruleId: Int = 0,
            var stage: String = "",
            var tags: List<Tag> = arrayListOf(),
            var taskId: Int = 0,
            var totalMoney: String = "",
            var isCpl: Int = 0,
            var isCPLTask: Int = 0,
            var type: Int = 0,
            var subTitle: String = "",
            var icons: List<String> = emptyList(),
            var btnDesc: String = "",
            var hasWeekRank: Boolean = false
    ) : Parcelable {
        /**
         * Reads twenty-two values in the order writeToParcel writes them; tags uses the manual
         * size-and-loop form, while icons uses the framework's String list helper.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                List(parcel.readInt()) { Tag.CREATOR.createFromParcel(parcel) },
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readInt() != 0) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(appDesc)
            parcel.writeString(appIcon)
            parcel.writeString(appName)
            parcel.writeInt(isCard)
            parcel.writeInt(isNewOnline)
            parcel.writeInt(isPlaying)
            parcel.writeInt(if (isLiked) 1 else 0)
            parcel.writeString(rewardMoneyCenterText)
            parcel.writeString(rewardMoneyLeftText)
            parcel.writeString(rewardMoneyRightText)
            parcel.writeInt(ruleId)
            parcel.writeString(stage)
            // Same count-then-elements form as the top-level lists: two tags write 2 and then
            // String, Int, String, Int, which the reader turns into two Tag objects before reading
            // taskId.
            parcel.writeInt(tags.size)
            tags.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeInt(taskId)
            parcel.writeString(totalMoney)
            parcel.writeInt(isCpl)
            parcel.writeInt(isCPLTask)
            parcel.writeInt(type)
            parcel.writeString(subTitle)
            // writeStringList writes the count and then each String, and createStringArrayList
            // rebuilds an ArrayList from that count; it returns null only when a null list was
            // written, which the non-null icons type rules out, so the !! on the read side holds.
            parcel.writeStringList(icons)
            parcel.writeString(btnDesc)
            parcel.writeInt(if (hasWeekRank) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Task> {
            override fun createFromParcel(parcel: Parcel): Task {
                return Task(parcel)
            }

            override fun newArray(size: Int): Array<Task?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each Tag is parcelled as a String followed by an Int, and its CREATOR is what Task uses
         * in its List(n) read.
         */
        data class Tag(
                var tag: String = "",
                var type: Int = 0
        ) : Parcelable {
            constructor(parcel: Parcel) : this(
                    parcel.readString()!!,
                    parcel.readInt()) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(tag)
                parcel.writeInt(type)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Tag> {
                override fun createFromParcel(parcel: Parcel): Tag {
                    return Tag(parcel)
                }

                override fun newArray(size: Int): Array<Tag?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Holds one progress track: its rule list is parcelled in the middle of its own fields, so the
     * rule count and every rule must be read before title.
     */
    data class Progress(
            val canSee: Boolean = false,
            val currentProgressValue: Int = 0,
            val ruleList: List<Rule> = arrayListOf(),
            val title: String = "",
            val type: Int = 0,
            val currentStep: Int = 0,
            val spaceSeconds: Long = 0
    ) : Parcelable {
        /**
         * The first read maps the stored Int back to canSee, and the third reads the rule count
         * that sizes the List(n) of rules.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt() != 0,
                parcel.readInt(),
                List(parcel.readInt()) { Rule.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (canSee) 1 else 0)
            parcel.writeInt(currentProgressValue)
            // A Progress with two rules writes 2 and then, for each rule, Int, Double, Int, Int;
            // the reader takes exactly those values as two Rule objects before reading title.
            parcel.writeInt(ruleList.size)
            ruleList.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeString(title)
            parcel.writeInt(type)
            parcel.writeInt(currentStep)
            parcel.writeLong(spaceSeconds)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Progress> {
            override fun createFromParcel(parcel: Parcel): Progress {
                return Progress(parcel)
            }

            override fun newArray(size: Int): Array<Progress?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each rule is parcelled as a Boolean-as-Int, a Double and two Ints, always in that order.
         */
        data class Rule(
                val isComplete: Boolean = false,
                val rate: Double = 0.0,
                val step: Int = 0,
                val stepValue: Int = 0
        ) : Parcelable {
            constructor(parcel: Parcel) : this(
                    parcel.readInt() != 0,
                    parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readInt()) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (isComplete) 1 else 0)
                // rate is a Double and must be paired with readDouble; any other read would take
                // the wrong number of bytes and break the step and stepValue reads after it.
                parcel.writeDouble(rate)
                parcel.writeInt(step)
                parcel.writeInt(stepValue)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Rule> {
                override fun createFromParcel(parcel: Parcel): Rule {
                    return Rule(parcel)
                }

                override fun newArray(size: Int): Array<Rule?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    /**
     * Bundles the isPop flag with its PopData so both travel together as one inline block inside
     * the top-level stream.
     */
    data class NoticePop(
            val isPop: Boolean = false,
            val popData: PopData = PopData()
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readInt() != 0,
                PopData.CREATOR.createFromParcel(parcel)) {
        }

        /**
         * The flag comes first and PopData follows it with no length or marker, so the Parcel
         * constructor reads the Int and then always calls PopData.CREATOR.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isPop) 1 else 0)
            popData.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<NoticePop> {
            override fun createFromParcel(parcel: Parcel): NoticePop {
                return NoticePop(parcel)
            }

            override fun newArray(size: Int): Array<NoticePop?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * 弹窗的数据
         */
        data class PopData(
                val title: String = "",
                val type: Int = 0,
                val value: String = "",
                val btn: String = ""
        ) : Parcelable {
            /**
             * Reads String, Int, String, String to match writeToParcel; like the other String
             * reads here, a null String in the stream throws at the !!.
             */
            constructor(parcel: Parcel) : this(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!) {
            }

            /**
             * PopData is the deepest object in the NoticePop branch, so its last write, btn, is
             * immediately followed in the stream by cantCashText from the top-level writeToParcel.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(title)
                parcel.writeInt(type)
                parcel.writeString(value)
                parcel.writeString(btn)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<PopData> {
                override fun createFromParcel(parcel: Parcel): PopData {
                    return PopData(parcel)
                }

                override fun newArray(size: Int): Array<PopData?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
