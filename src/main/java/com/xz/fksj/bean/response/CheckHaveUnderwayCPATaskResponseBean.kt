/*
 * Describes one underway task offer, with its titles, app, button labels, price and integer flags,
 * and passes it between Android components as a Parcel. writeToParcel writes the thirteen fields
 * in constructor order. CREATOR reads them back with matching readInt and readString calls, so the
 * two lists must stay aligned. Adding a field to one list but not the other shifts every later
 * value.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.xz.corelibrary.core.net.ResponseExtendDataClass

data class CheckHaveUnderwayCPATaskResponseBean(
        val isUnderway: Int = 0, // 是否有正在进行中的CPA任务
        val originTaskId: Int = 0,
        val title: String = "",
        val subTitle: String = "",
        val iconUrl: String = "",
        val appName: String = "",
        val taskId: Int = 0,
        val leftButton: String = "",
        val rightButton: String = "",
        val button: String = "",
        val price: String = "",
        val isCanGiveUp: Int = 0, // 是否可以放弃
        val isCanUseCard: Int = 0
) : ResponseExtendDataClass(), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckHaveUnderwayCPATaskResponseBean> = object : Parcelable.Creator<CheckHaveUnderwayCPATaskResponseBean> {
            // Reads are positional: ints fill slots 1, 2, 7, 12 and 13, and strings fill the rest.
            // A null string in the parcel makes the !! throw.
            override fun createFromParcel(source: Parcel): CheckHaveUnderwayCPATaskResponseBean = CheckHaveUnderwayCPATaskResponseBean(
                    source.readInt(),
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readInt()
            )
            override fun newArray(size: Int): Array<CheckHaveUnderwayCPATaskResponseBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * The order here defines the parcel layout that createFromParcel above expects.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(isUnderway)
        dest.writeInt(originTaskId)
        dest.writeString(title)
        dest.writeString(subTitle)
        dest.writeString(iconUrl)
        dest.writeString(appName)
        dest.writeInt(taskId)
        dest.writeString(leftButton)
        dest.writeString(rightButton)
        dest.writeString(button)
        dest.writeString(price)
        dest.writeInt(isCanGiveUp)
        dest.writeInt(isCanUseCard)
    }
}
