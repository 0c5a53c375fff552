/*
 * Holds the data for a red-packet task and makes it Parcelable by hand, so it can be passed
 * through an Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * exactly the same order and with the same types, because a Parcel carries no field names.
 * rewardList travels as a count followed by each Reward's own parcel form. Adding, removing or
 * reordering a property therefore means changing both methods together.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.xz.corelibrary.core.net.ResponseExtendDataClass

data class RedPacketTaskData(
    val appIcon: String = "",
    val appName: String = "",
    val buttonText: String = "",
    val desc: String = "",
    val isCPLTask: Int = 0,
    val leftTime: Int = 0,
    val money: String = "",
    val rewardList: MutableList<NewUserTaskRewardBean.RedPacket100Data.Reward> = mutableListOf(),
    val taskId: Int = 0,

    val popTitle: String = "",
    val popSubtitle: String = "",

    /**
     * 界面标题
     */
    val title: String = "",
    /**
     * 红包领取标题
     */
    val moneyDesc: String = "",
    /**
     * 看视频可获得
     */
    val advertDesc: String = "",

    /**
     * 分享可增加
     */
    val increaseDesc: String = "",
    val packetId: Int = 0
) : ResponseExtendDataClass(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appIcon)
        dest.writeString(appName)
        dest.writeString(buttonText)
        dest.writeString(desc)
        dest.writeInt(isCPLTask)
        dest.writeInt(leftTime)
        dest.writeString(money)
        // The size goes first so createFromParcel knows how many Reward entries to read back. An
        // empty list writes 0 and comes back as an empty ArrayList.
        dest.writeInt(rewardList.size)
        rewardList.forEach {
            // Each Reward writes its own fields here, in the middle of this object's data. So
            // Reward's write and read must use the same number of fields, or every field after the
            // list is read out of place.
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(taskId)
        dest.writeString(popTitle)
        dest.writeString(popSubtitle)
        dest.writeString(title)
        dest.writeString(moneyDesc)
        dest.writeString(advertDesc)
        dest.writeString(increaseDesc)
        dest.writeInt(packetId)
    }

    companion object CREATOR : Parcelable.Creator<RedPacketTaskData> {
        override fun createFromParcel(parcel: Parcel): RedPacketTaskData {
            // Every string is asserted non-null with !!. A parcel holding a null string at this
            // spot makes reading throw NullPointerException.
            val appIcon = parcel.readString()!!
            val appName = parcel.readString()!!
            val buttonText = parcel.readString()!!
            val desc = parcel.readString()!!
            val isCPLTask = parcel.readInt()
            val leftTime = parcel.readInt()
            val money = parcel.readString()!!
            val rewardListSize = parcel.readInt()
            // The ArrayList starts with room for the count that was read, so adding the entries
            // does not make it grow.
            val rewardList = ArrayList<NewUserTaskRewardBean.RedPacket100Data.Reward>(rewardListSize).apply {
                for (i in 0 until rewardListSize) {
                    this.add(NewUserTaskRewardBean.RedPacket100Data.Reward.CREATOR.createFromParcel(parcel))
                }
            }
            // taskId is read only after all the rewards, matching where writeToParcel put it.
            val taskId = parcel.readInt()
            val popTitle = parcel.readString()!!
            val popSubtitle = parcel.readString()!!
            val title = parcel.readString()!!
            val moneyDesc = parcel.readString()!!
            val advertDesc = parcel.readString()!!
            val increaseDesc = parcel.readString()!!
            val packetId = parcel.readInt()
            return RedPacketTaskData(
                appIcon,
                appName,
                buttonText,
                desc,
                isCPLTask,
                leftTime,
                money,
                rewardList,
                taskId,
                popTitle,
                popSubtitle,
                title,
                moneyDesc,
                advertDesc,
                increaseDesc,
                packetId
            )
        }

        override fun newArray(i: Int): Array<RedPacketTaskData?> {
            return arrayOfNulls(i)
        }

    }
}
