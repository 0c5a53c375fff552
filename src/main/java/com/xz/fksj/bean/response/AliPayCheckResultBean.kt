/*
 * Carries nine values (a popup flag and its title, text and button labels, a bind flag, another
 * button label, an Alipay account number and real name, and a bind result) and makes them
 * Parcelable, so they can be passed in an Intent or Bundle. writeToParcel and CREATOR must handle
 * the fields in the same order.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class AliPayCheckResultBean(
        val needPop: Boolean = false,
        val title: String = "",
        val text: String = "",
        val btn: String = "",
        val hasBind: Boolean = false,
        val button: String = "",
        val alipayNo: String = "",
        val realName: String = "",
        val bindResult: Boolean = false
) : Parcelable {

    /**
     * Writes the fields in declaration order, with each Boolean stored as an Int, 1 for true and 0
     * for false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (needPop) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(btn)
        parcel.writeInt(if (hasBind) 1 else 0)
        parcel.writeString(button)
        parcel.writeString(alipayNo)
        parcel.writeString(realName)
        parcel.writeInt(if (bindResult) 1 else 0)
    }

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AliPayCheckResultBean> {
            // Reads the values in exactly the order writeToParcel wrote them, so a reordering on
            // either side shifts every later value. The !! relies on writeToParcel having written
            // the non-null String fields.
            override fun createFromParcel(parcel: Parcel): AliPayCheckResultBean {
                return AliPayCheckResultBean(
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }

            // Gives an array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<AliPayCheckResultBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
