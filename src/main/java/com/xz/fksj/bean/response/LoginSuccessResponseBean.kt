/*
 * Carries the data returned after a successful login across Android component boundaries as a
 * Parcelable. writeToParcel writes every field in declaration order, storing booleans as 1 or 0
 * ints. The nested preDownloadAppData goes last, through its own writeToParcel. createFromParcel
 * mirrors that order positionally and hands the remaining bytes to
 * PreDownloadResponseBean.CREATOR, so both methods must stay in step.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class LoginSuccessResponseBean(
    val isShowNewUserProcess: Int = 0, // 是否显示新人流程
    val isNewRegister: Int = 0, // 0非首次注册，1首次注册
    val isReceivedNewUserReward: Boolean = false, // 新人奖励否否发放 false为未发
    val isBoundInvite: Int = 0, // 1顺利绑定邀请码
    var isNewDeviceOldUserFirstLogin: Int = 0, // 标记首次是否绑定邀请码 0否 1是
    val nickName: String = "", // 微信昵称
    val avatar: String = "", // 微信头像
    val token: String = "",
    val isFinishViewGuideVideo: Int = 0, // 1已观看
    val isBoundRewardTo: Int = 0, // 1已提现
    val isNewUser: Boolean = false,
    val isNeedInviteCode: Boolean = false, // 是否需要绑定邀请码
    val userId: Int = 0, // 用户id
    val preDownloadAppData: PreDownloadResponseBean = PreDownloadResponseBean() // 新人预热专项赛奖励
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LoginSuccessResponseBean> {
        override fun createFromParcel(parcel: Parcel): LoginSuccessResponseBean {
            // Arguments are positional and must match the write order one for one. A swapped pair
            // of int fields would read without error but put values in the wrong properties.
            return LoginSuccessResponseBean(
                parcel.readInt(), // isShowNewUserProcess
                parcel.readInt(), // isNewRegister
                parcel.readInt() != 0, // isReceivedNewUserReward
                parcel.readInt(), // isBoundInvite
                parcel.readInt(), // isNewDeviceOldUserFirstLogin
                parcel.readString()!!, // nickName
                parcel.readString()!!, // avatar
                parcel.readString()!!, // token
                parcel.readInt(), // isFinishViewGuideVideo
                parcel.readInt(), // isBoundRewardTo
                parcel.readInt() != 0, // isNewUser
                parcel.readInt() != 0, // isNeedInviteCode
                parcel.readInt(), // userId
                PreDownloadResponseBean.CREATOR.createFromParcel(parcel), // preDownloadAppData
            )
        }

        /**
         * Used by the Parcelable framework to build typed arrays; slots stay null until filled.
         */
        override fun newArray(size: Int): Array<LoginSuccessResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isShowNewUserProcess)
        parcel.writeInt(isNewRegister)
        // The boolean is stored as 1 or 0, and createFromParcel maps any non-zero value back to
        // true.
        parcel.writeInt(if (isReceivedNewUserReward) 1 else 0)
        parcel.writeInt(isBoundInvite)
        parcel.writeInt(isNewDeviceOldUserFirstLogin)
        parcel.writeString(nickName)
        parcel.writeString(avatar)
        parcel.writeString(token)
        parcel.writeInt(isFinishViewGuideVideo)
        parcel.writeInt(isBoundRewardTo)
        parcel.writeInt(if (isNewUser) 1 else 0)
        parcel.writeInt(if (isNeedInviteCode) 1 else 0)
        parcel.writeInt(userId)
        // The nested bean's bytes follow userId directly. Any field added after it must be written
        // after this call and read after its CREATOR returns.
        preDownloadAppData.writeToParcel(parcel, flags)
    }
}
