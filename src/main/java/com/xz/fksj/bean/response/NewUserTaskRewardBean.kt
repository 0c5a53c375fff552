package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 新手任务领奖结果：领取弹框(receivePop)、领取提示(pop)和“100元红包”引导数据(redPacket100Data)。
 * Every field has a default, so a missing block parses to empty texts and lists.
 */
@Parcelize
data class NewUserTaskRewardBean(
    val pop: ReceivePop = ReceivePop(),
    val receivePop: ReceivePop = ReceivePop(),
    val redPacket100Data: RedPacket100Data = RedPacket100Data()
) : Parcelable {

    /**
     * The reward pop: a title, a subtitle and the rows of rewards just credited.
     */
    @Parcelize
    data class ReceivePop(
        val title: String = "",
        val subTitle: String = "",
        val rewardList: List<Reward> = listOf()
    ) : Parcelable {
        /** One credited reward row: who got it and how much. */
        @Parcelize
        data class Reward(
            val avatar: String = "",
            val name: String = "",
            val money: String = ""
        ) : Parcelable
    }

    /**
     * The 100-yuan red packet guide: the packets to unlock and a scrolling list of rewards others
     * received.
     */
    @Parcelize
    data class RedPacket100Data(
        val packetList: List<Packet> = listOf(),
        val rewardList: List<Reward> = listOf()
    ) : Parcelable {

        @Parcelize
        data class Packet(
            val name: String = "",
            val title: String = ""
        ) : Parcelable

        /**
         * One reward row (avatar, name, title, status text). Other beans flatten it inline with
         * writeToParcel and read it back through CREATOR, so the reads below must mirror the
         * writes field for field.
         */
        data class Reward(
            val avatar: String = "",
            val name: String = "",
            val title: String = "",
            val statusDesc: String = ""
        ) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(avatar)
                parcel.writeString(name)
                parcel.writeString(title)
                parcel.writeString(statusDesc)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<Reward> {
                override fun createFromParcel(parcel: Parcel): Reward = Reward(
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readString() ?: ""
                )

                override fun newArray(size: Int): Array<Reward?> = arrayOfNulls(size)
            }
        }
    }
}
