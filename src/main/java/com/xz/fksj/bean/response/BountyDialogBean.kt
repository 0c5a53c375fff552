/*
 * Holds a dialog payload (a pop type, remark and rule entries, a subtitle and a title) and
 * converts it to and from an Android Parcel. writeToParcel and CREATOR.createFromParcel mirror
 * each other field by field: first the int, then each list as a count followed by its items, then
 * the two strings. The nested Remark and Rule types write themselves inline with no type header,
 * so the outer reader calls their creators directly. A change to the order on one side must be
 * made on the other side too.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class BountyDialogBean(
    val popType: Int = 0,
    val remark: List<Remark> = listOf(),
    val ruleList: List<Rule> = listOf(),
    val subtitle: String = "",
    val title: String = ""
):Parcelable{
    data class Remark(
        val content: String = "",
        val title: String = ""
    ):Parcelable{
        companion object CREATOR : Parcelable.Creator<Remark> {
            override fun createFromParcel(parcel: Parcel): Remark {
                // Strings are read in the order writeToParcel wrote them. The non-null assertion
                // holds because both fields are non-null and so are never written as null.
                val content = parcel.readString()!!
                val title = parcel.readString()!!
                return Remark(content, title)
            }

            override fun newArray(size: Int): Array<Remark?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(content)
            parcel.writeString(title)
        }
    }

    data class Rule(
        val money: String = "",
        val num: Int = 0,
        val remark: String = ""
    ):Parcelable{
        companion object CREATOR : Parcelable.Creator<Rule> {
            override fun createFromParcel(parcel: Parcel): Rule {
                // Reads money, num and remark in the order they were written. Reading num as a
                // string, or swapping two steps, would shift every later value in the parcel.
                val money = parcel.readString()!!
                val num = parcel.readInt()
                val remark = parcel.readString()!!
                return Rule(money, num, remark)
            }

            override fun newArray(size: Int): Array<Rule?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(money)
            parcel.writeInt(num)
            parcel.writeString(remark)
        }

    }

    companion object CREATOR : Parcelable.Creator<BountyDialogBean> {
        override fun createFromParcel(parcel: Parcel): BountyDialogBean {
            val popType = parcel.readInt()

            // A count comes before the items. For two remarks the parcel holds 2, then the first
            // remark's content and title, then the second's.
            val remarkSize = parcel.readInt()
            val remark = ArrayList<Remark>(remarkSize)
            repeat(remarkSize){
                remark.add(Remark.createFromParcel(parcel))
            }

            val ruleSize = parcel.readInt()
            val ruleList = ArrayList<Rule>(ruleSize)
            repeat(ruleSize){
                ruleList.add(Rule.createFromParcel(parcel))
            }

            val subTitle = parcel.readString()!!
            val title = parcel.readString()!!

            return BountyDialogBean(
                popType,remark,ruleList, subTitle,title
            )
        }

        override fun newArray(size: Int): Array<BountyDialogBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(popType)

        // Items go in through their own writeToParcel rather than writeParcelable, so no class
        // name is written. That is why the reader must call Remark.createFromParcel and
        // Rule.createFromParcel directly.
        parcel.writeInt(remark.size)
        remark.forEach {
            it.writeToParcel(parcel,flags)
        }

        parcel.writeInt(ruleList.size)
        ruleList.forEach {
            it.writeToParcel(parcel,flags)
        }

        parcel.writeString(subtitle)
        parcel.writeString(title)
    }
}
