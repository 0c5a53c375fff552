/*
 * Flattens the data for a slot-machine reward dialog into an Android Parcel and rebuilds it from
 * one. writeToParcel writes each field in constructor order, and CREATOR.createFromParcel reads
 * them back in the same sequence. The record list and the two nested reward objects are handed to
 * their own Parcelable code. Adding, removing or reordering a field means changing both methods
 * together; otherwise every later read picks up the wrong value.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class MellaFenSlotMachineDialogBean(
        var rewardMoney:String = "",
        var rewardType:Int = 0,
        var rewardTitle:String = "",
        var btnDesc:String = "",
        var isNeedVideo:Boolean = true, //需要观看视频
        var poolId:Int = 0,
        var type: Int = 0,
        var recordList: MutableList<Record> = mutableListOf(),
        var poolMessage:String = "",
        var poolTitle:String = "",
        var poolMessageHighlight:String = "",
        var rewardInfo: MellaFenDetailResponseBean.RewardInfo = MellaFenDetailResponseBean.RewardInfo(),
        var unReceiveReward: MellaFenDetailResponseBean.UnReceiveReward = MellaFenDetailResponseBean.UnReceiveReward(),
        var redrawStatus: Boolean = false, //是否重抽 true - 重抽 false - 未重抽
        var redrawBtnDesc: String = "", //重抽描述
        var redrawPopup: String = "", //重抽弹框信息
        var recordId: Int = 0,
        var isNeedVoice: Boolean = false,
        var resourceId: String = ""//观看视频奖励需要
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rewardMoney)
        dest.writeInt(rewardType)
        dest.writeString(rewardTitle)
        dest.writeString(btnDesc)
        // Booleans are stored as ints, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        dest.writeInt(if (isNeedVideo) 1 else 0)
        dest.writeInt(poolId)
        dest.writeInt(type)
        // The count goes first so the reader knows how many Record payloads follow; with two
        // records this writes 2, then each record's fields back to back.
        dest.writeInt(recordList.size)
        recordList.forEach {
            it.writeToParcel(dest,flags)
        }
        dest.writeString(poolMessage)
        dest.writeString(poolTitle)
        dest.writeString(poolMessageHighlight)
        // The nested objects are written with no null marker, so the reader always expects both
        // payloads at this point.
        rewardInfo.writeToParcel(dest,flags)
        unReceiveReward.writeToParcel(dest,flags)
        dest.writeInt(if (redrawStatus) 1 else 0)
        dest.writeString(redrawBtnDesc)
        dest.writeString(redrawPopup)
        dest.writeInt(recordId)
        dest.writeInt(if (isNeedVoice) 1 else 0)
        dest.writeString(resourceId)
    }
    companion object CREATOR : Parcelable.Creator<MellaFenSlotMachineDialogBean> {
        /**
         * Each read must mirror its matching write; the string reads assert non-null, which holds
         * because writeToParcel only writes the non-null String properties.
         */
        override fun createFromParcel(parcel: Parcel): MellaFenSlotMachineDialogBean {
            val rewardMoney = parcel.readString()!!
            val rewardType = parcel.readInt()
            val rewardTitle  = parcel.readString()!!
            val btnDesc = parcel.readString()!!
            val isNeedVideo = parcel.readInt() != 0
            val poolId = parcel.readInt()
            val type = parcel.readInt()
            val recordListSize = parcel.readInt()
            // The list is sized from the count; a count of 0 gives an empty list and skips the
            // loop.
            val recordList = ArrayList<Record>(recordListSize)
            for (i in 0 until recordListSize) {
                recordList.add(Record.CREATOR.createFromParcel(parcel))
            }
            val poolMessage = parcel.readString()!!
            val poolTitle = parcel.readString()!!
            val poolMessageHighlight = parcel.readString()!!
            val rewardInfo = MellaFenDetailResponseBean.RewardInfo.CREATOR.createFromParcel(parcel)
            val unReceiveReward = MellaFenDetailResponseBean.UnReceiveReward.CREATOR.createFromParcel(parcel)
            val redrawStatus = parcel.readInt() != 0
            val redrawBtnDesc = parcel.readString()!!
            val readrawPopup = parcel.readString()!!
            val recordId = parcel.readInt()
            val isNeedVoice = parcel.readInt() != 0
            val resourceId = parcel.readString()!!
            // The arguments are positional, so their order must match the constructor's parameter
            // order.
            return MellaFenSlotMachineDialogBean(rewardMoney,rewardType,rewardTitle,btnDesc,isNeedVideo,poolId,type,recordList,poolMessage,poolTitle,poolMessageHighlight,rewardInfo,unReceiveReward,redrawStatus,redrawBtnDesc,readrawPopup,recordId,isNeedVoice,resourceId)
        }

        /**
         * Builds the array the Parcelable contract asks for; every slot starts out null.
         */
        override fun newArray(size: Int): Array<MellaFenSlotMachineDialogBean?> {
            return arrayOfNulls(size)
        }
    }
}
