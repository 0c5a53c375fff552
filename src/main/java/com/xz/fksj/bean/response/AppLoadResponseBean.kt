/*
 * Holds twenty app-startup settings (agreement links, new-user flags, a push time, interstitial
 * and banner settings) as a Parcelable data class. writeToParcel flattens them into a Parcel by
 * position, and CREATOR.createFromParcel rebuilds the object by reading the same positions back.
 * No field names are stored, so the two methods must list all twenty values in matching order and
 * with matching types.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class AppLoadResponseBean(
        val customerService: String = "",
        val defaultAvatar: String = "",
        val isBoundInvite: Int = 0,
        val isBoundRewardTo: Int = 0,
        val isFinishViewGuideVideo: Int = 0,
        val isReceivedNewUserReward: Boolean = false,
        val isShowNewUserProcess: Int = 0,
        val userAgreement: String = "",
        val userPrivacy: String = "",
        val faceRecognitionAgreement: String = "",
        val isFinishNewUserTask: Boolean = false,
        val newUserGuide: Int = 1,
        val appointmentPushTime: Long = 0,
        val hasPiggyBank: Boolean = false,
        val interstitialTime: Int = 0,
        val interstitialStatus: Boolean = false,
        val interstitialCode: String = "",
        val interstitialPosition: List<String> = arrayListOf(),
        val bannerType: Int = 0,
        val bannerCodeId: String = "" //穿山甲 CodeId
        ) : Parcelable {

    /**
     * This order is the only layout the reader knows. A new field must go at the same position
     * here and in createFromParcel. Booleans are written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerService)
        parcel.writeString(defaultAvatar)
        parcel.writeInt(isBoundInvite)
        parcel.writeInt(isBoundRewardTo)
        parcel.writeInt(isFinishViewGuideVideo)
        parcel.writeInt(if (isReceivedNewUserReward) 1 else 0)
        parcel.writeInt(isShowNewUserProcess)
        parcel.writeString(userAgreement)
        parcel.writeString(userPrivacy)
        parcel.writeString(faceRecognitionAgreement)
        parcel.writeInt(if (isFinishNewUserTask) 1 else 0)
        parcel.writeInt(newUserGuide)
        // appointmentPushTime is a Long, so it takes eight bytes through writeLong; reading it
        // with readInt would misalign every later field.
        parcel.writeLong(appointmentPushTime)
        parcel.writeInt(if (hasPiggyBank) 1 else 0)
        parcel.writeInt(interstitialTime)
        parcel.writeInt(if (interstitialStatus) 1 else 0)
        parcel.writeString(interstitialCode)
        // writeStringList stores the list size and then each string. createStringArrayList reads
        // them back into a new ArrayList.
        parcel.writeStringList(interstitialPosition)
        parcel.writeInt(bannerType)
        parcel.writeString(bannerCodeId)
    }

    /**
     * 0 means the parcel contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppLoadResponseBean> {
            // The arguments are positional and follow constructor order. For example, the sixth
            // read, readInt() != 0, becomes isReceivedNewUserReward. Defaults such as newUserGuide
            // = 1 never apply here, because every value comes from the parcel.
            override fun createFromParcel(parcel: Parcel): AppLoadResponseBean {
                return AppLoadResponseBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            // Gives a null-filled array for the framework to fill.
            override fun newArray(size: Int): Array<AppLoadResponseBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
