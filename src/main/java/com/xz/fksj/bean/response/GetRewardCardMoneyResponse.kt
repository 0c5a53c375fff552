/*
 * Holds the server's reply for the points scratch card reward and makes it Parcelable, so it can
 * be passed between Android components. writeToParcel writes the invite block, then six strings,
 * then two ints, then the piggy bank block, all into one flat parcel. The CREATOR reads them back
 * in that same order. The nested InviteInfo and PiggyBankResponseBean write their fields inline,
 * with no length or marker, so each reader must consume exactly what its writer wrote.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.xz.corelibrary.core.net.ResponseExtendDataClass

/**
 * 积分刮刮卡服务器下发参数
 * */
data class GetRewardCardMoneyResponse (
        val inviteInfo : InviteInfo = InviteInfo(), //邀请模块
        val nextCycle: String = "", // 距离下一次刮取大奖需要刮刮卡张数
        val nextCycleDate: String = "", // 下一次套利日期
        val nextCycleDateTime: String = "", // 下一次套利日期完整形式
        val nextCycleRemind: String = "", // 下一次套利描述
        val remind: String = "",
        val rewardInfo: String = "", // 提示
        val rewardMoney: Int = 0, // 获奖金额
        val rewardTo: Int = 0,
        val piggyBank: PiggyBankResponseBean = PiggyBankResponseBean() //金猪存钱罐
): ResponseExtendDataClass(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is a contract with the CREATOR's createFromParcel below. Adding,
     * removing or reordering a field in one without the other shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes InviteInfo's four strings inline rather than through writeParcelable, so the
        // reader must call InviteInfo.CREATOR directly.
        inviteInfo.writeToParcel(out, flags)
        out.writeString(nextCycle)
        out.writeString(nextCycleDate)
        out.writeString(nextCycleDateTime)
        out.writeString(nextCycleRemind)
        out.writeString(remind)
        out.writeString(rewardInfo)
        out.writeInt(rewardMoney)
        out.writeInt(rewardTo)
        piggyBank.writeToParcel(out, flags)
    }

    data class InviteInfo(
            val avatar: String = "", // 用户头像
            val code: String = "", // 口令
            val nickName: String = "",
            val qrCode: String = ""
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(avatar)
            out.writeString(code)
            out.writeString(nickName)
            out.writeString(qrCode)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<InviteInfo> = object : Parcelable.Creator<InviteInfo> {
                // Reads avatar, code, nickName and qrCode in the order they were written. Each !!
                // throws if a null string was written, and the non-null fields keep that from
                // happening.
                override fun createFromParcel(parcel: Parcel): InviteInfo {
                    return InviteInfo(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<InviteInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetRewardCardMoneyResponse> = object : Parcelable.Creator<GetRewardCardMoneyResponse> {
            override fun createFromParcel(parcel: Parcel): GetRewardCardMoneyResponse {
                return GetRewardCardMoneyResponse(
                        InviteInfo.CREATOR.createFromParcel(parcel),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        PiggyBankResponseBean.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<GetRewardCardMoneyResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
