/*
 * Holds a task-reward response as a Kotlin data class and lets Android pass it between components
 * by writing it to and rebuilding it from a Parcel. Every constructor parameter has an
 * empty-string, zero, false or default-object value, so an instance can be built with any subset
 * of fields. The three nested classes follow the same pattern: each writes its fields in a fixed
 * order and its CREATOR reads them back in that same order. The outer writeToParcel streams its
 * scalars inline and delegates each nested object to that object's own writeToParcel, and
 * createFromParcel walks the identical sequence, so the two methods must always be changed
 * together.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.xz.corelibrary.core.net.ResponseExtendDataClass

/**
 * All fields are non-null and immutable, so a rebuilt copy compares equal to the original under
 * data-class equality as long as each nested type's parcel round trip is also exact.
 */
data class TaskRewardBean(
    val finalPrice: String = "",
    val fragmentDesc: String = "",//sub5
    val incrMoneyDesc: String = "",// 现在去完成，赚xxxx
    val inviteMultiPassTitle: String = "",// 特惠劵大放送
    val inviteMultiTimes: Int = 0,// 0
    val title: String = "",//今日奖励
    val titleHighlight: String = "",// 21.5元 高亮
    val rewardToDesc: String = "",// 奖励发放去处
    val rewardType: Int = 0, // 现金类型 0 兑换劵 1
    val userPrice: String = "",//卡片文案
    val popDesc: String = "",//1
    val fragmentDescHighlight: String = "",//sub5高亮
    val isFirstFinishTask: Boolean = false,//true
    val buttonHighLight: String = "",
    val isCanDo: Int = 0,
    val button: String = "",
    val content: String = "",
    val isCpl: Int = 0,
    val label: String = "",
    val money: String = "",
    val pop: Pop = Pop(),
    val subTitle: String = "",
    val taskId: Int = 0,
    val uint: String = "",
    val cardMap: GetRewardCardSuccessData = GetRewardCardSuccessData(),
    val isCanJumpHome: Boolean = false,
    val piggyBankLevel: Int = 0,
    val piggyBankReward :String = "",
    val piggyBank: PiggyBankResponseBean =PiggyBankResponseBean(),//小金罐信息
    val isShow188: Boolean = false,
    val show188: Show188Data = Show188Data(),
    val isPacket100Task:Boolean=false,
    val packet100Button:String="",//"本场余",
    val isShowActivityRedPacket: Boolean = false,//弹出红包，大赢家
    val activityRedPacket: ActivityRedPacket = ActivityRedPacket(),
//激励的默认媒介（0钱包、1h5、2特惠劵）
    val defaultRewardTo: Int = 0,
    val list: List<RespSignRedPacketData.RewardPop.CardListBean> = arrayListOf(),
) : ResponseExtendDataClass() , Parcelable {
    // Two non-null strings, written and read in subTitle-then-title order.
    data class Pop(
        val subTitle: String = "",
        val title: String = ""
    ) : Parcelable {
        /**
         * The order here fixes the parcel layout that createFromParcel below depends on.
         */
        override fun writeToParcel(out: android.os.Parcel, flags: Int) {
            out.writeString(subTitle)
            out.writeString(title)
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
         * Parcelable lookup expects, and the outer createFromParcel also calls it directly.
         */
        companion object CREATOR : android.os.Parcelable.Creator<Pop> {
            /**
             * The !! relies on writeToParcel having written non-null strings, which the non-null
             * String fields ensure.
             */
            override fun createFromParcel(parcel: android.os.Parcel): Pop {
                return Pop(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            /**
             * Returns an array of the requested length filled with nulls, as the
             * Parcelable.Creator contract allows.
             */
            override fun newArray(size: Int): Array<Pop?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Three strings followed by one int; cardId defaults to 0 when absent.
    data class Show188Data(
            val title: String = "", //生日快乐
            val subTitle: String = "", //获得万能消费劵一张,每月可领一次
            val button: String = "", //点击查看
            val cardId: Int = 0
    ): Parcelable {
        /**
         * The int goes last, so createFromParcel must read the three strings before readInt.
         */
        override fun writeToParcel(out: android.os.Parcel, flags: Int) {
            out.writeString(title)
            out.writeString(subTitle)
            out.writeString(button)
            out.writeInt(cardId)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Mirrors writeToParcel positionally: reading the int earlier would shift every following
         * value.
         */
        companion object CREATOR : android.os.Parcelable.Creator<Show188Data> {
            override fun createFromParcel(parcel: android.os.Parcel): Show188Data {
                return Show188Data(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Show188Data?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Same two-string shape as Pop but written title-first.
    data class ActivityRedPacket(
        val title: String = "",    //大赢家
        val subTitle: String = "", //恭喜您获得一个红包
    ): Parcelable {
        /**
         * Written with no null marker, so the reader always consumes exactly two strings here.
         */
        override fun writeToParcel(out: android.os.Parcel, flags: Int) {
            out.writeString(title)
            out.writeString(subTitle)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Called inline by the outer createFromParcel at the exact point where writeToParcel
         * embedded this object.
         */
        companion object CREATOR : android.os.Parcelable.Creator<ActivityRedPacket> {
            override fun createFromParcel(parcel: android.os.Parcel): ActivityRedPacket {
                return ActivityRedPacket(
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<ActivityRedPacket?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Writes 37 values in declaration order; nested objects are embedded with no presence flag, so
    // each must be present, which the non-null defaults guarantee.
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeString(finalPrice)
        parcel.writeString(fragmentDesc)
        parcel.writeString(incrMoneyDesc)
        parcel.writeString(inviteMultiPassTitle)
        parcel.writeInt(inviteMultiTimes)
        parcel.writeString(title)
        parcel.writeString(titleHighlight)
        parcel.writeString(rewardToDesc)
        parcel.writeInt(rewardType)
        parcel.writeString(userPrice)
        parcel.writeString(popDesc)
        parcel.writeString(fragmentDescHighlight)
        // Booleans travel as ints: true becomes 1 and false becomes 0, and the reader turns any
        // non-zero value back into true.
        parcel.writeInt(if (isFirstFinishTask) 1 else 0)
        parcel.writeString(buttonHighLight)
        parcel.writeInt(isCanDo)
        parcel.writeString(button)
        parcel.writeString(content)
        parcel.writeInt(isCpl)
        parcel.writeString(label)
        parcel.writeString(money)
        // Delegating here places Pop's two strings between money and subTitle in the stream.
        pop.writeToParcel(parcel, flags)
        parcel.writeString(subTitle)
        parcel.writeInt(taskId)
        parcel.writeString(uint)
        // cardMap's layout is defined by its own writeToParcel, which must stay symmetric with its
        // CREATOR for the fields after it to line up.
        cardMap.writeToParcel(parcel, flags)
        parcel.writeInt(if (isCanJumpHome) 1 else 0)
        parcel.writeInt(piggyBankLevel)
        parcel.writeString(piggyBankReward)
        // piggyBank follows the same delegation rule; a mismatch in its own read/write would
        // corrupt isShow188 and everything after it.
        piggyBank.writeToParcel(parcel, flags)
        parcel.writeInt(if (isShow188) 1 else 0)
        show188.writeToParcel(parcel, flags)
        parcel.writeInt(if (isPacket100Task) 1 else 0)
        parcel.writeString(packet100Button)
        parcel.writeInt(if (isShowActivityRedPacket) 1 else 0)
        activityRedPacket.writeToParcel(parcel, flags)
        parcel.writeInt(defaultRewardTo)
        // The list is length-prefixed: for two cards the parcel gets 2 and then both card payloads
        // back to back; an empty list writes only 0.
        parcel.writeInt(list.size)
        list.forEach{
            it.writeToParcel(parcel, flags)
        }
    }

    // Returns 0 because nothing written here carries file descriptors.
    override fun describeContents(): Int {
        return 0
    }


    // Reads the parcel in exactly the order writeToParcel wrote it, then passes the values
    // positionally to the primary constructor.
    companion object CREATOR : android.os.Parcelable.Creator<TaskRewardBean> {
        override fun createFromParcel(parcel: android.os.Parcel): TaskRewardBean {
            // Each String read uses !! because the writer only ever writes non-null strings for
            // these fields.
            val finalPrice = parcel.readString()!!
            val fragmentDesc = parcel.readString()!!
            val incrMoneyDesc = parcel.readString()!!
            val inviteMultiPassTitle = parcel.readString()!!
            val inviteMultiTimes = parcel.readInt()
            val title = parcel.readString()!!
            val titleHighlight = parcel.readString()!!
            val rewardToDesc = parcel.readString()!!
            val rewardType = parcel.readInt()
            val userPrice = parcel.readString()!!
            val popDesc = parcel.readString()!!
            val fragmentDescHighlight = parcel.readString()!!
            // For example, a stored 1 yields true and a stored 0 yields false.
            val isFirstFinishTask = parcel.readInt() != 0
            val buttonHighLight = parcel.readString()!!
            val isCanDo = parcel.readInt()
            val button = parcel.readString()!!
            val content = parcel.readString()!!
            val isCpl = parcel.readInt()
            val label = parcel.readString()!!
            val money = parcel.readString()!!
            // Nested objects are rebuilt by calling their CREATOR directly, since no type marker
            // or null flag was written.
            val pop = Pop.CREATOR.createFromParcel(parcel)
            val subTitle = parcel.readString()!!
            val taskId = parcel.readInt()
            val uint = parcel.readString()!!
            // Consumes exactly the bytes that cardMap.writeToParcel produced.
            val cardMap = GetRewardCardSuccessData.CREATOR.createFromParcel(parcel)
            val isCanJumpHome = parcel.readInt() != 0
            val piggyBankLevel = parcel.readInt()
            val piggyBankReward  = parcel.readString()!!
            val piggyBank = PiggyBankResponseBean.CREATOR.createFromParcel(parcel)
            val isShow188 = parcel.readInt() != 0
            val show188 = Show188Data.CREATOR.createFromParcel(parcel)
            val isPacket100Task = parcel.readInt() != 0
            val packet100Button  = parcel.readString()!!
            val isShowActivityRedPacket = parcel.readInt() != 0
            val activityRedPacket = ActivityRedPacket.CREATOR.createFromParcel(parcel)
            val defaultRewardTo = parcel.readInt()
            // This reads the count written by list.size; with 2 the loop below runs for i = 0 and
            // 1.
            val size = parcel.readInt()
            // Pre-sizing to the count avoids regrowth; a count of 0 gives an empty list and the
            // loop body never runs.
            val list = ArrayList<RespSignRedPacketData.RewardPop.CardListBean>(size)
            for (i in 0 until size) {
                list.add(RespSignRedPacketData.RewardPop.CardListBean.CREATOR.createFromParcel(parcel))
            }
            // Argument order must match the constructor's parameter order, because the arguments
            // are positional rather than named.
            return TaskRewardBean(
                finalPrice,
                fragmentDesc,
                incrMoneyDesc,
                inviteMultiPassTitle,
                inviteMultiTimes,
                title,
                titleHighlight,
                rewardToDesc,
                rewardType,
                userPrice,
                popDesc,
                fragmentDescHighlight,
                isFirstFinishTask,
                buttonHighLight,
                isCanDo,
                button,
                content,
                isCpl,
                label,
                money,
                pop,
                subTitle,
                taskId,
                uint,
                cardMap,
                isCanJumpHome,
                piggyBankLevel,
                piggyBankReward,
                piggyBank,
                isShow188,
                show188,
                isPacket100Task,
                packet100Button,
                isShowActivityRedPacket,
                activityRedPacket,
                defaultRewardTo,
                list
            )
        }

        /**
         * Backs Parcel helpers that read arrays of TaskRewardBean; slots start as null.
         */
        override fun newArray(size: Int): Array<TaskRewardBean?> {
            return arrayOfNulls(size)
        }
    }
}
