/*
 * Holds the result of a pre-login check and lets it pass between Android components as a
 * Parcelable. writeToParcel writes the scalar fields in declaration order, with booleans stored as
 * 1 or 0 ints. It then writes the login-type list as a count followed by each entry.
 * createFromParcel reads back in exactly that order, so any added, removed or reordered field must
 * be changed in both methods together.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.xz.corelibrary.core.net.ResponseExtendDataClass

data class LoginBeforeCheckResponseBean(
    val isShowNewUserProcess: Int = 0, // 是否显示新人流程 1是 2否
    val isReceivedNewUserReward: Boolean = false, // 是否已领取新人奖励
    var isNewUuid: Int = 0, // 游客uuid是否是个新uuid 1是 2否
    val nickName: String = "", // 微信昵称
    val avatar: String = "", // 微信头像
    val uuid: String = "", // 游客uuid
    val ymId: String = "",
    // 登录状态 0未登录/退出状态 1微信登录 2验证码登录 3未登录/退出状态和游客机一个状态 4微信登录和验证码登录一个状态
    var loginType: Int = 0,
    val isNewRegister: Boolean = false, // 是否新用户，默认false
    val newUserRewardMoney: String = "", // 新人奖励金额
    val userRegisterType: ArrayList<LoginTypeResponseBean.LoginTypeBean> = ArrayList() // 用户登录方式
) : ResponseExtendDataClass(), Parcelable {

    companion object CREATOR : Parcelable.Creator<LoginBeforeCheckResponseBean> {
        override fun createFromParcel(parcel: Parcel): LoginBeforeCheckResponseBean {
            // Each string field is a non-null Kotlin String, so writeString never writes null and
            // the !! reads hold for parcels written by this class.
            val responseBean = LoginBeforeCheckResponseBean(
                parcel.readInt(), // isShowNewUserProcess
                parcel.readInt() != 0, // isReceivedNewUserReward
                parcel.readInt(), // isNewUuid
                parcel.readString()!!, // nickName
                parcel.readString()!!, // avatar
                parcel.readString()!!, // uuid
                parcel.readString()!!, // ymId
                parcel.readInt(), // loginType
                parcel.readInt() != 0, // isNewRegister
                parcel.readString()!!, // newUserRewardMoney
            )
            // The list is not a constructor argument here: it starts as the default empty
            // ArrayList and is filled after construction. For example, a size of 2 reads two
            // LoginTypeBean entries in turn, while 0 adds none.
            val size = parcel.readInt()
            for (it in 0 until size) {
                responseBean.userRegisterType.add(
                    LoginTypeResponseBean.LoginTypeBean.CREATOR.createFromParcel(parcel)
                )
            }
            return responseBean
        }

        override fun newArray(size: Int): Array<LoginBeforeCheckResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isShowNewUserProcess)
        // A boolean becomes 1 or 0; the reader treats any non-zero int as true.
        parcel.writeInt(if (isReceivedNewUserReward) 1 else 0)
        parcel.writeInt(isNewUuid)
        parcel.writeString(nickName)
        parcel.writeString(avatar)
        parcel.writeString(uuid)
        parcel.writeString(ymId)
        parcel.writeInt(loginType)
        parcel.writeInt(if (isNewRegister) 1 else 0)
        parcel.writeString(newUserRewardMoney)
        // The count prefix tells createFromParcel how many nested entries follow. Each entry then
        // writes its own fields inline.
        parcel.writeInt(userRegisterType.size)
        userRegisterType.forEach {
            it.writeToParcel(parcel, flags)
        }
    }
}
