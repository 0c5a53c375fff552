/*
 * Holds the result of a draw (pool texts, past records, reward, status and redraw options) and
 * carries it through an Android Parcel. writeToParcel writes the fields in a fixed order, and the
 * private Parcel constructor reads them back in exactly that order. Adding, removing or reordering
 * a field therefore means changing both places together.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class MellaFenDrawRewardBean(
    val poolMessage: String = "",
    val poolMessageHighlight: String = "",
    val poolTitle: String = "",
    val recordList: List<Record> = arrayListOf(),
    val rewardType: Int = 0,
    val rewardValue: String = "",
    val type: Int = 0,
    val status: Boolean = false,
    val failMessage: String = "",
    val btnDesc: String = "",
    val redrawStatus: Boolean = false,
    val redrawBtnDesc: String = "",
    val redrawPopup: String = "",
    val recordId: Int = 0,
    val isNeedVoice: Boolean = false,
) : Parcelable {
    /**
     * Every readString is forced with !!, so a null string at any of these positions throws
     * NullPointerException.
     */
    private constructor(parcel: Parcel) : this(
        poolMessage = parcel.readString()!!,
        poolMessageHighlight = parcel.readString()!!,
        poolTitle = parcel.readString()!!,
        // Records are stored as a count followed by each record's own parcel data
        recordList = parcel.readInt().let { size ->
            ArrayList<Record>(size).apply {
                // Each record must read back exactly what its writeToParcel wrote, or every later
                // field here reads from the wrong position.
                repeat(size) { add(Record.CREATOR.createFromParcel(parcel)) }
            }
        },
        rewardType = parcel.readInt(),
        rewardValue = parcel.readString()!!,
        type = parcel.readInt(),
        status = parcel.readInt() != 0,
        failMessage = parcel.readString()!!,
        btnDesc = parcel.readString()!!,
        redrawStatus = parcel.readInt() != 0,
        redrawBtnDesc = parcel.readString()!!,
        redrawPopup = parcel.readString()!!,
        recordId = parcel.readInt(),
        isNeedVoice = parcel.readInt() != 0,
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(poolMessage)
        parcel.writeString(poolMessageHighlight)
        parcel.writeString(poolTitle)
        // An empty list writes only the count 0, and the reader then adds no records.
        parcel.writeInt(recordList.size)
        for (record in recordList) {
            record.writeToParcel(parcel, flags)
        }
        parcel.writeInt(rewardType)
        parcel.writeString(rewardValue)
        parcel.writeInt(type)
        // Booleans go out as 1 or 0, matching the reader's != 0 checks.
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeString(failMessage)
        parcel.writeString(btnDesc)
        parcel.writeInt(if (redrawStatus) 1 else 0)
        parcel.writeString(redrawBtnDesc)
        parcel.writeString(redrawPopup)
        parcel.writeInt(recordId)
        parcel.writeInt(if (isNeedVoice) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MellaFenDrawRewardBean> {
            override fun createFromParcel(parcel: Parcel): MellaFenDrawRewardBean {
                return MellaFenDrawRewardBean(parcel)
            }

            override fun newArray(size: Int): Array<MellaFenDrawRewardBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
