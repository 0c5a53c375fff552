/*
 * Parcelable reward data for new users: a card amount, a cash amount and a list of notice bars.
 * Each amount class writes its four strings in constructor order and reads them back in that same
 * order. The outer writeToParcel writes card, then cash, then the notice count and each entry, and
 * CREATOR must consume the parcel in exactly that sequence.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class NewUserRewardResponseBean(
    var cardMoney: CardMoney = CardMoney(),
    var cashMoney: CashMoney = CashMoney(),
    val noticeBar: List<GetTaskRewardDispatchResponseBean.NoticeBar> = emptyList()
) : Parcelable {


    data class CashMoney(
        var money: String = "",
        val subDesc: String = "",
        var subTitle: String = "",
        val title: String = ""
    ) : Parcelable {

        /**
         * Fields are stored by position with no tags, so swapping lines here or in
         * createFromParcel silently shifts values between fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(money)
            parcel.writeString(subDesc)
            parcel.writeString(subTitle)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CashMoney> {
            override fun createFromParcel(parcel: Parcel): CashMoney {
                // The non-null assertions throw on a null read; the writer only writes the
                // non-null String properties, so a matching parcel never triggers them.
                return CashMoney(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<CashMoney?> {
                return arrayOfNulls(size)
            }
        }


    }

    data class CardMoney(
        var money: String = "",
        val subDesc: String = "",
        var subTitle: String = "",
        val title: String = ""
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(money)
            parcel.writeString(subDesc)
            parcel.writeString(subTitle)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CardMoney> {
            override fun createFromParcel(parcel: Parcel): CardMoney {
                return CardMoney(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<CardMoney?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * The list is written as a count followed by its entries, so the reader knows how many records
     * to pull; for example, two notices produce the int 2 and then two NoticeBar records.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.cardMoney.writeToParcel(parcel, flags)
        this.cashMoney.writeToParcel(parcel, flags)
        parcel.writeInt(this.noticeBar.size)
        for(i in this.noticeBar.indices){
            this.noticeBar[i].writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewUserRewardResponseBean> {
        override fun createFromParcel(parcel: Parcel): NewUserRewardResponseBean {
            // Calling the nested CREATOR companions directly reads the first four strings as the
            // card and the next four as the cash.
            val cardMoney =CardMoney.createFromParcel(parcel)
            val cashMoney = CashMoney.createFromParcel(parcel)
            // A count of zero skips the loop and yields an empty list.
            val size = parcel.readInt()
            val noticeList = mutableListOf<GetTaskRewardDispatchResponseBean.NoticeBar>()
            for(i in 0 until size){
                 noticeList.add(GetTaskRewardDispatchResponseBean.NoticeBar.createFromParcel(parcel))
            }

            return NewUserRewardResponseBean(cardMoney, cashMoney,noticeList)
        }

        override fun newArray(size: Int): Array<NewUserRewardResponseBean?> {
            return arrayOfNulls(size)
        }
    }

}
