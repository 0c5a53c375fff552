/*
 * Holds the texts of a sign-in dialog, a list of day entries, reward values and a nested shadow
 * text pair, and flattens all of it into an Android Parcel. writeToParcel and the private
 * constructor mirror each other field by field. Strings and ints go straight across, and the
 * boolean becomes 1 or 0. The day list is written as a count followed by the fields of each entry,
 * and the shadow bean is written inline with no marker. Nothing in the parcel names the fields, so
 * inserting or moving a field on only one side shifts every later read.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class HomeSignDialogBean(
    val buttonText: String = "",
    val content: String = "",
    val list: List<SignDayInfo> = emptyList(),
    val subTitle: String = "",
    val title: String = "",
    val contentHighlight: String = "",
    val rewardTo: Int = 0,
    val money: String = "",
    val unit: String = "",
    val upgradeGuide: Boolean = false,
    val tips: String = "",
    val shadow: ShadowBean = ShadowBean(),
) : Parcelable {
    /**
     * Reads buttonText and content, then the day list, then the remaining fields, matching
     * writeToParcel. Because the list comes third, its count int is read between content and
     * subTitle.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        // Size-prefixed list, each item written without a class name
        List(parcel.readInt()) { SignDayInfo.createFromParcel(parcel) },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        ShadowBean.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonText)
        parcel.writeString(content)
        // With three days, this writes 3 and then one string and two ints per day, all before
        // subTitle.
        parcel.writeInt(list.size)
        for (info in list) {
            info.writeToParcel(parcel, flags)
        }
        parcel.writeString(subTitle)
        parcel.writeString(title)
        parcel.writeString(contentHighlight)
        parcel.writeInt(rewardTo)
        parcel.writeString(money)
        parcel.writeString(unit)
        // upgradeGuide is written as 1 or 0 and read back as a test for a non-zero value.
        parcel.writeInt(if (upgradeGuide) 1 else 0)
        parcel.writeString(tips)
        // The shadow is written last and inline, with no null marker or class name, so the
        // constructor ends by calling ShadowBean.createFromParcel directly.
        shadow.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    data class SignDayInfo(
        val dayName: String = "",
        val isToday: Int = 0,
        val status: Int = 0
    ) : Parcelable {
        /**
         * Reads one string and two ints in the same order as writeToParcel. isToday and status
         * stay as raw ints.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(dayName)
            parcel.writeInt(isToday)
            parcel.writeInt(status)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SignDayInfo> {
            override fun createFromParcel(parcel: Parcel): SignDayInfo {
                return SignDayInfo(parcel)
            }

            override fun newArray(size: Int): Array<SignDayInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ShadowBean(
        val content: String = "",
        val contentHighlight: String = ""
    ) : Parcelable {
        /**
         * Both reads expect non-null strings, which holds because writeToParcel writes the two
         * non-null properties.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(content)
            parcel.writeString(contentHighlight)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ShadowBean> {
            override fun createFromParcel(parcel: Parcel): ShadowBean {
                return ShadowBean(parcel)
            }

            override fun newArray(size: Int): Array<ShadowBean?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * This is the framework entry point for unparceling, and it delegates to the private
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<HomeSignDialogBean> {
        override fun createFromParcel(parcel: Parcel): HomeSignDialogBean {
            return HomeSignDialogBean(parcel)
        }

        override fun newArray(size: Int): Array<HomeSignDialogBean?> {
            return arrayOfNulls(size)
        }
    }
}
