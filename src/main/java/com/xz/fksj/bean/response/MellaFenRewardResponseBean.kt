/*
 * Passes a reward result and the schedule of the next pool between Android components by
 * flattening both into a Parcel. The outer bean writes its flag, has the nested NextPool write
 * itself inline, then writes its own strings and ints. The Parcel constructors read the fields
 * back in exactly that order, so writer and reader must change together. NextPool stores its pool
 * list as a count followed by each entry.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class MellaFenRewardResponseBean(
    val isBest: Boolean = false,
    val nextPool: NextPool = NextPool(),
    val poolName: String = "",
    val rewardTo: Int = 0,
    val rewardType: Int = 0,
    val rewardValue: String = "",
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; the !! calls fail only if a string slot
     * holds null, which these non-null properties never write.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        NextPool(parcel),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean travels as an int: true is written as 1, and the reader treats any nonzero
        // value as true.
        parcel.writeInt(if (isBest)  1 else 0)
        // NextPool is written inline with no type marker, so the constructor must rebuild it with
        // NextPool(parcel) at this same position.
        nextPool.writeToParcel(parcel, flags)
        parcel.writeString(poolName)
        parcel.writeInt(rewardTo)
        parcel.writeInt(rewardType)
        parcel.writeString(rewardValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MellaFenRewardResponseBean> {
        override fun createFromParcel(parcel: Parcel): MellaFenRewardResponseBean {
            return MellaFenRewardResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<MellaFenRewardResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    data class NextPool(
        val cycleInfo: String = "",
        val startHourString: String = "",
        val showCountDown: Long = 0L,
        val flushTime: Int = 0,
        val poolList: List<Pool> = listOf(),
        val poolName: String = "",
        val startTime: String = "",
        val status: Int = 0,
        val isTomorrow: Boolean = false
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readInt(),
            mutableListOf<Pool>().apply {
                // The leading count says how many Pool records follow; a count of 3 reads three
                // records, then poolName is read next.
                repeat(parcel.readInt()) {
                    add(Pool.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cycleInfo)
            parcel.writeString(startHourString)
            parcel.writeLong(showCountDown)
            parcel.writeInt(flushTime)
            // The size goes first so the reader knows where the list ends and the next field
            // begins.
            parcel.writeInt(poolList.size)
            for (pool in poolList) {
                pool.writeToParcel(parcel, flags)
            }
            parcel.writeString(poolName)
            parcel.writeString(startTime)
            parcel.writeInt(status)
            parcel.writeInt(if (isTomorrow) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<NextPool> {
            override fun createFromParcel(parcel: Parcel): NextPool {
                return NextPool(parcel)
            }

            override fun newArray(size: Int): Array<NextPool?> {
                return arrayOfNulls(size)
            }
        }
    }

}
