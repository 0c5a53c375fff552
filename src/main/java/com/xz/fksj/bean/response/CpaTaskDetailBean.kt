/*
 * Carries the details of one task so they can travel between Android components as a Parcel. The
 * top-level class and every nested type implement Parcelable by hand. Each writeToParcel appends
 * its fields in a fixed order, and the matching CREATOR.createFromParcel reads them back in
 * exactly that order, so the two methods of each type are a pair that must change together. Nested
 * objects are written inline through their own writeToParcel, lists go as an Int count followed by
 * the elements, and booleans go as the Int 1 or 0.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Every constructor parameter has a default, so an instance can be built with no arguments, and
 * the non-null Kotlin types keep strings, lists and nested objects from being null; the parcel
 * code depends on that because it never writes a null marker. The var fields (isForce, both bind
 * flags, expectFinishTime and serverTime) can change after construction, and a parcel captures
 * whatever value they hold when writeToParcel runs.
 */
data class CpaTaskDetailBean(
    val advert: Advert = Advert(),
    val taskId: Int = 0,
    var isForce: Int = 0,
    var isNeedBindIdCard: Boolean = false,
    var isNeedBindMobile: Boolean = false,
    val leftTime: Int = 0,
    val playTime: Int = 0,
    var expectFinishTime: Long = 0,
    var serverTime: Long = 0,
    val price: Price = Price(),
    val cardDesc: String = "",
    val rewardToList: List<RewardTo> = listOf(),
    val screenshotTask: ScreenshotTask = ScreenshotTask(),
    val slogan: Slogan = Slogan(),
    val status: Int = 0,
    val subStatus: Int = 0,
    val advertTypeId: Int = 0,
    val taskTypeId: Int = 0,
    val tryplayTask: TryplayTask = TryplayTask(),
    val rewardType: Int = 0,
    val isTomorrowCanReceive: Int = 0,
    val tomorrowReceiveToast: String = "",
    val isNeedShowRewardGuide: Boolean = true,
    val panel: Int = 0,
    val priceTag: MutableList<PriceTagBean> = mutableListOf(),
    val playTimeProgress: Long = 0L,
    val isNeedNewUserGuide: Boolean = false, //否需要展示新用户引导弹窗   true：需要展示
    val isHadPacket: Boolean = false,
    val topPacket: TopPacket = TopPacket(),
) : Parcelable {
    /**
     * App data for the task. Its two string lists are written with writeStringList and rebuilt
     * with createStringArrayList, so after a round trip they are ArrayList instances whatever List
     * type went in; downloadMethod and downloadUrl are var and can be changed in place.
     */
    data class Advert(
        val advertTag: List<String> = listOf(),
        val appId: Int = 0,
        val appName: String = "",
        var downloadMethod: Int = 0,
        var downloadUrl: String = "",
        val iconUrl: String = "",
        val introduction: String = "",
        val packageName: String = "",
        val packageSize: String = "",
        val screenshotFiles: List<String> = listOf(),
        val subtitle: String = "",
    ) : Parcelable {
        /**
         * Kotlin turns a companion object named CREATOR into a static field of that name on the
         * enclosing class, which is the field the Parcelable contract looks up; every type below
         * uses the same naming.
         */
        companion object CREATOR : Parcelable.Creator<Advert> {
            override fun createFromParcel(parcel: Parcel): Advert {
                // Arguments are positional and follow the write order in writeToParcel below; each
                // !! throws NullPointerException if the parcel held a null at that spot, which
                // this class's writer does not produce since every field is non-null.
                return Advert(
                    parcel.createStringArrayList()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Advert?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Writes the eleven fields in constructor order, the same order createFromParcel reads
         * them; no type tag or null marker is written, so a reader must already know that an
         * Advert comes next.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeStringList(advertTag)
            parcel.writeInt(appId)
            parcel.writeString(appName)
            parcel.writeInt(downloadMethod)
            parcel.writeString(downloadUrl)
            parcel.writeString(iconUrl)
            parcel.writeString(introduction)
            parcel.writeString(packageName)
            parcel.writeString(packageSize)
            parcel.writeStringList(screenshotFiles)
            parcel.writeString(subtitle)
        }

        /**
         * Returns 0 because no field holds a file descriptor; the other types return 0 for the
         * same reason.
         */
        override fun describeContents(): Int {
            return 0
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the whole task as one flat stream: each nested object writes its fields in place and
     * each list is preceded by its size. Inserting, dropping or reordering a write here without
     * the same change in createFromParcel shifts every later read onto the wrong values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Called directly rather than through writeParcelable, so nothing but Advert's own fields
        // is written and the reader must call Advert.createFromParcel at the same position.
        advert.writeToParcel(parcel, flags)
        parcel.writeInt(taskId)
        parcel.writeInt(isForce)
        // True is stored as Int 1 and false as 0; the reader treats any non-zero Int as true.
        parcel.writeInt(if (isNeedBindIdCard) 1 else 0)
        parcel.writeInt(if (isNeedBindMobile) 1 else 0)
        parcel.writeInt(leftTime)
        parcel.writeInt(playTime)
        parcel.writeLong(expectFinishTime)
        parcel.writeLong(serverTime)
        price.writeToParcel(parcel, flags)
        parcel.writeString(cardDesc)
        // Count first, then elements: with two RewardTo entries this writes 2 followed by four
        // Ints (isAuthed and type of each), and the reader's loop then runs exactly twice.
        parcel.writeInt(rewardToList.size)
        for (rewardTo in rewardToList) {
            rewardTo.writeToParcel(parcel, flags)
        }
        screenshotTask.writeToParcel(parcel, flags)
        slogan.writeToParcel(parcel, flags)
        parcel.writeInt(status)
        parcel.writeInt(subStatus)
        parcel.writeInt(advertTypeId)
        parcel.writeInt(taskTypeId)
        tryplayTask.writeToParcel(parcel, flags)
        parcel.writeInt(rewardType)
        parcel.writeInt(isTomorrowCanReceive)
        parcel.writeString(tomorrowReceiveToast)
        parcel.writeInt(if (isNeedShowRewardGuide) 1 else 0)
        parcel.writeInt(panel)
        parcel.writeInt(priceTag.size)
        for (priceTag1 in priceTag) {
            priceTag1.writeToParcel(parcel, flags)
        }
        // playTimeProgress is a Long and goes through writeLong, so the reader must use readLong
        // here; an Int read would leave the following values misaligned.
        parcel.writeLong(playTimeProgress)
        parcel.writeInt(if (isNeedNewUserGuide) 1 else 0)
        parcel.writeInt(if (isHadPacket) 1 else 0)
        // TopPacket is the last block of the outer layout, and its own writer ends with popShow,
        // so nothing follows it in the stream.
        topPacket.writeToParcel(parcel,flags)
    }

    companion object CREATOR : Parcelable.Creator<CpaTaskDetailBean> {
        /**
         * Each value is read into a local in write order before the constructor call, so the
         * sequence of lines below is the sequence of reads.
         */
        override fun createFromParcel(parcel: Parcel): CpaTaskDetailBean {
            // Advert was written first, so it is read first.
            val advert = Advert.createFromParcel(parcel)
            val taskId = parcel.readInt()
            val isForce = parcel.readInt()
            // Reverses the 1/0 encoding: 0 gives false and any other Int gives true.
            val isNeedBindIdCard = parcel.readInt() != 0
            val isNeedBindMobile = parcel.readInt() != 0
            val leftTime = parcel.readInt()
            val playTime = parcel.readInt()
            val expectFinishTime = parcel.readLong()
            val serverTime = parcel.readLong()
            val price = Price.createFromParcel(parcel)
            // readString returns a nullable String; the !! on cardDesc and tomorrowReceiveToast in
            // the constructor call turns a null into a NullPointerException.
            val cardDesc = parcel.readString()
            val rewardToListSize = parcel.readInt()
            val rewardToList = mutableListOf<RewardTo>()
            // Runs rewardToListSize times; a count of 0 or a negative count gives an empty list,
            // because 0 until n is empty for any n <= 0.
            for (i in 0 until rewardToListSize) {
                rewardToList.add(RewardTo.createFromParcel(parcel))
            }
            // ScreenshotTask and Slogan follow the reward entries directly, with no separator
            // between blocks.
            val screenshotTask = ScreenshotTask.createFromParcel(parcel)
            val slogan = Slogan.createFromParcel(parcel)
            val status = parcel.readInt()
            val subStatus = parcel.readInt()
            val advertTypeId = parcel.readInt()
            val taskTypeId = parcel.readInt()
            val tryplayTask = TryplayTask.createFromParcel(parcel)
            val rewardType = parcel.readInt()
            val isTomorrowCanReceive = parcel.readInt()
            val tomorrowReceiveToast = parcel.readString()
            val isNeedShowRewardGuide = parcel.readInt() != 0
            val panel = parcel.readInt()
            val priceTagSize = parcel.readInt()
            val priceTag = mutableListOf<PriceTagBean>()
            for (j in 0 until priceTagSize) {
                priceTag.add(PriceTagBean.createFromParcel(parcel))
            }
            val playTimeProgress = parcel.readLong()
            val isNeedNewUserGuide = parcel.readInt() != 0
            val isHadPacket = parcel.readInt() != 0
            val topPacket = TopPacket.createFromParcel(parcel)
            // Arguments are positional in constructor order, which here matches the read order
            // above.
            return CpaTaskDetailBean(
                advert,
                taskId,
                isForce,
                isNeedBindIdCard,
                isNeedBindMobile,
                leftTime,
                playTime,
                expectFinishTime,
                serverTime,
                price,
                cardDesc!!,
                rewardToList,
                screenshotTask,
                slogan,
                status,
                subStatus,
                advertTypeId,
                taskTypeId,
                tryplayTask,
                rewardType,
                isTomorrowCanReceive,
                tomorrowReceiveToast!!,
                isNeedShowRewardGuide,
                panel,
                priceTag,
                playTimeProgress,
                isNeedNewUserGuide,
                isHadPacket,
                topPacket
            )
        }

        /**
         * Required by Parcelable.Creator for typed arrays; it returns size null slots, not
         * instances.
         */
        override fun newArray(size: Int): Array<CpaTaskDetailBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * finalUserPrice and activityRedPacketMoney default to the string "0.0" while userPrice and
     * cardMoney default to empty; all four are strings, not numbers, and travel as four
     * writeString calls in constructor order.
     */
    data class Price(
        val finalUserPrice: String = "0.0",
        val userPrice: String = "",
        val cardMoney: String = "",
        val activityRedPacketMoney:String = "0.0"
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(finalUserPrice)
            parcel.writeString(userPrice)
            parcel.writeString(cardMoney)
            parcel.writeString(activityRedPacketMoney)
        }

        companion object CREATOR : Parcelable.Creator<Price> {
            override fun createFromParcel(parcel: Parcel): Price {
                return Price(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Price?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Two Ints per entry, isAuthed then type; entries are written inline by the outer class after
     * a count, never as standalone parcelables.
     */
    data class RewardTo(
        val isAuthed: Int = 0,
        val type: Int = 0,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(isAuthed)
            parcel.writeInt(type)
        }

        companion object CREATOR : Parcelable.Creator<RewardTo> {
            override fun createFromParcel(parcel: Parcel): RewardTo {
                return RewardTo(
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<RewardTo?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * A plain class, not a data class, so unlike its siblings it has no generated equals,
     * hashCode, toString or copy, and two ScreenshotTask values compare by identity.
     */
    class ScreenshotTask(
        val rules: List<Rule> = listOf(),
        val needUploadTotal: Int = 0,
    ) : Parcelable {
        /**
         * Five strings and five Ints written interleaved in constructor order; its taskId is a
         * field of its own, separate from the outer task's taskId, and both are written.
         */
        data class Rule(
            val extraContent: String = "",
            val extraTitle: String = "",
            val extraType: Int = 0,
            val isUserScreenshot: Int = 0,
            val screenshotDemand: String = "",
            val screenshotFilePath: String = "",
            val userUploadFilePath: String = "",
            val screenshotId: Int = 0,
            val taskId: Int = 0,
            val weight: Int = 0,
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(extraContent)
                parcel.writeString(extraTitle)
                parcel.writeInt(extraType)
                parcel.writeInt(isUserScreenshot)
                parcel.writeString(screenshotDemand)
                parcel.writeString(screenshotFilePath)
                parcel.writeString(userUploadFilePath)
                parcel.writeInt(screenshotId)
                parcel.writeInt(taskId)
                parcel.writeInt(weight)
            }

            companion object CREATOR : Parcelable.Creator<Rule> {
                override fun createFromParcel(parcel: Parcel): Rule {
                    return Rule(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Rule?> {
                    return arrayOfNulls(size)
                }
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Rules go first as count plus entries, then needUploadTotal; the code does not compare
         * needUploadTotal with rules.size.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(rules.size)
            for (rule in rules) {
                rule.writeToParcel(parcel, flags)
            }
            parcel.writeInt(needUploadTotal)
        }

        companion object CREATOR : Parcelable.Creator<ScreenshotTask> {
            override fun createFromParcel(parcel: Parcel): ScreenshotTask {
                // The count must be read before the rules and needUploadTotal after them,
                // mirroring writeToParcel.
                val rulesSize = parcel.readInt()
                val rules = mutableListOf<Rule>()
                for (i in 0 until rulesSize) {
                    rules.add(Rule.createFromParcel(parcel))
                }
                val needUploadTotal = parcel.readInt()
                return ScreenshotTask(rules, needUploadTotal)
            }

            override fun newArray(size: Int): Array<ScreenshotTask?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Two strings, subTitle then title; because both have the same type, swapping the order on one
     * side alone would silently swap the two texts instead of failing.
     */
    data class Slogan(
        val subTitle: String = "",
        val title: String = ""
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(subTitle)
            parcel.writeString(title)
        }

        companion object CREATOR : Parcelable.Creator<Slogan> {
            override fun createFromParcel(parcel: Parcel): Slogan {
                return Slogan(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Slogan?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Its playTime is independent of the outer task's playTime, and each is written at its own
     * position. The layout is the playDemand count, the entries, playTime, then the two strings of
     * playProgress.
     */
    data class TryplayTask(
        val playDemand: List<PlayDemand> = listOf(),
        val playTime: Int = 0,
        val playProgress: PlayProgressBean = PlayProgressBean()
    ) : Parcelable {
        data class PlayDemand(
            val desc: String = "",
            val img: String = "",
            val extraType: Int = 0,
            val extraTitle: String = "",
            val extraContent: String = ""
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(desc)
                parcel.writeString(img)
                parcel.writeInt(extraType)
                parcel.writeString(extraTitle)
                parcel.writeString(extraContent)
            }

            companion object CREATOR : Parcelable.Creator<PlayDemand> {
                override fun createFromParcel(parcel: Parcel): PlayDemand {
                    return PlayDemand(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<PlayDemand?> {
                    return arrayOfNulls(size)
                }
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Same count-then-entries layout as the other lists; playProgress is written last, so it
         * is read last.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(playDemand.size)
            for (playDemand1 in playDemand) {
                playDemand1.writeToParcel(parcel, flags)
            }
            parcel.writeInt(playTime)
            playProgress.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<TryplayTask> {
            override fun createFromParcel(parcel: Parcel): TryplayTask {
                val playDemandSize = parcel.readInt()
                val playDemand = mutableListOf<PlayDemand>()
                for (i in 0 until playDemandSize) {
                    playDemand.add(PlayDemand.createFromParcel(parcel))
                }
                // Named tryplayTime locally, but it is passed as the playTime argument of
                // TryplayTask.
                val tryplayTime = parcel.readInt()
                val playProgress = PlayProgressBean.createFromParcel(parcel)
                return TryplayTask(playDemand, tryplayTime, playProgress)
            }

            override fun newArray(size: Int): Array<TryplayTask?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A text pair written inline at the very end of a TryplayTask block.
         */
        data class PlayProgressBean(
            val desc: String = "",
            val descHighlight: String = ""
        ): Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(desc)
                parcel.writeString(descHighlight)
            }

            companion object CREATOR : Parcelable.Creator<PlayProgressBean> {
                override fun createFromParcel(parcel: Parcel): PlayProgressBean {
                    return PlayProgressBean(
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<PlayProgressBean?> {
                    return arrayOfNulls(size)
                }
            }

        }
    }

    /**
     * price and tag are both strings, written in that order; the outer class writes a list of
     * these after its count.
     */
    data class PriceTagBean(
        val price: String = "",
        val tag: String = ""
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(price)
            parcel.writeString(tag)
        }

        companion object CREATOR : Parcelable.Creator<PriceTagBean> {
            override fun createFromParcel(parcel: Parcel): PriceTagBean {
                return PriceTagBean(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PriceTagBean?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Written as currentProcess, completePeople, the packetList count and entries, packetText, the
     * Pop block, and finally popShow as 1 or 0.
     */
    data class TopPacket(
        val currentProcess: Int = 0,
        val completePeople: String = "",
        val packetList: MutableList<PacketList> = mutableListOf(),
        val packetText: String = "",
        val pop: Pop = Pop(),
        val popShow: Boolean = false //否显示转发后分享弹窗
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(currentProcess)
            parcel.writeString(completePeople)
            parcel.writeInt(packetList.size)
            for (packetList1 in packetList) {
                packetList1.writeToParcel(parcel, flags)
            }
            parcel.writeString(packetText)
            pop.writeToParcel(parcel, flags)
            parcel.writeInt(if (popShow) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<TopPacket> {
            override fun createFromParcel(parcel: Parcel): TopPacket {
                val currentProcess = parcel.readInt()
                // completePeople and packetText are read as nullable and forced with !! in the
                // constructor call below, so a null in the stream throws there.
                val completePeople = parcel.readString()
                val packetListSize = parcel.readInt()
                val packetList = mutableListOf<PacketList>()
                for (i in 0 until packetListSize) {
                    packetList.add(PacketList.createFromParcel(parcel))
                }
                val packetText = parcel.readString()
                val pop = Pop.createFromParcel(parcel)
                val popShow = parcel.readInt() != 0
                return TopPacket(currentProcess, completePeople!!, packetList, packetText!!, pop, popShow)
            }

            override fun newArray(size: Int): Array<TopPacket?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * status defaults to 4 when built without arguments; a parcel round trip carries whatever
         * value was set.
         */
        data class PacketList(
            val title: String = "",
            val status: Int = 4,
            val money: String = ""  // 现金
        ): Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(title)
                parcel.writeInt(status)
                parcel.writeString(money)
            }

            companion object CREATOR : Parcelable.Creator<PacketList> {
                override fun createFromParcel(parcel: Parcel): PacketList {
                    return PacketList(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<PacketList?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Five strings, then packetId as an Int; the reader's five readString calls must come
         * before its single readInt.
         */
        data class Pop(
            val title: String = "",
            val desc: String = "",
            val button: String = "",
            val rateText: String = "",
            val rateTextHeightLight: String = "",
            val packetId: Int = 0 // 红包id
        ): Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(title)
                parcel.writeString(desc)
                parcel.writeString(button)
                parcel.writeString(rateText)
                parcel.writeString(rateTextHeightLight)
                parcel.writeInt(packetId)
            }

            companion object CREATOR : Parcelable.Creator<Pop> {
                override fun createFromParcel(parcel: Parcel): Pop {
                    return Pop(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Pop?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
